/*
 * Exposes statistics API calls as LiveData of Resource; details are reordered before they are
 * emitted, while summaries pass through unchanged.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.mibemex.mobile.data.api.response.StatisticSummariesResponseDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.livedata.utils.map

class StatisticsRepository(
    private val api: Api
) {

    fun getStatistics(): LiveData<Resource<List<StatisticDetailsDto>>> =
        api.getStatisticDetails()
            .createLiveData().map {
                Resource(
                    data = it.data?.statisticDetails?.sortedBy {
                        it.order
                    }?.toList(), error = it.error
                )
            }

    fun getStatisticsSummaries(): LiveData<Resource<StatisticSummariesResponseDto>> =
        api.getStatisticSummaries()
            .createLiveData()

}
