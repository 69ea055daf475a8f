/*
 * Supplies the statistics straight from StatisticsRepository. The getter calls getStatistics() on
 * every read instead of keeping a stored value, so each fetch, including a retry, asks the
 * repository again.
 */
package com.mibemex.mobile.presentation.screen.dashboard.statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.mibemex.mobile.data.repository.StatisticsRepository

class StatisticsViewModelImpl(
    private val statisticsRepository: StatisticsRepository
) : ViewModel(), StatisticsViewModel {

    override val statistics: LiveData<Resource<List<StatisticDetailsDto>>>
        get() = statisticsRepository.getStatistics()
}
