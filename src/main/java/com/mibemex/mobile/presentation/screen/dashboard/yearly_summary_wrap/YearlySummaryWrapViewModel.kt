/*
 * Declares what the yearly summary pages can ask for. The summary is loaded with
 * getStatisticsSummaries and kept in statisticsSummaries, and the count, day and list getters read
 * from that property, so it must be assigned before they are called.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainingsPerDayDto
import com.mibemex.mobile.data.api.response.StatisticSummariesResponseDto

interface YearlySummaryWrapViewModel {
    /**
     * Null until a caller assigns it. The getters read whatever value it holds when they are
     * called.
     */
    var statisticsSummaries: StatisticSummariesResponseDto?
    fun getStatisticsSummaries(): LiveData<Resource<StatisticSummariesResponseDto>>
    fun getCurrentYear(): String
    fun getNumberOfTrainingHours(): Int
    fun getNumberOfClubEntries(): Int
    fun getAverageTrainingTimeInMinutes(): Int
    fun getFavouriteDay(): Int
    fun getNumberOfTrainingsPerDay(): List<TrainingsPerDayDto>
    fun getDayResourceFromDayNumber(dayNumber: Int?): Int
}
