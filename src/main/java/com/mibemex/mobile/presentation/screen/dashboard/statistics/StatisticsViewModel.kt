/*
 * Exposes the statistics list, wrapped in Resource, as LiveData for the statistics screen to read.
 */
package com.mibemex.mobile.presentation.screen.dashboard.statistics

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.StatisticDetailsDto

interface StatisticsViewModel {

    val statistics: LiveData<Resource<List<StatisticDetailsDto>>>
}
