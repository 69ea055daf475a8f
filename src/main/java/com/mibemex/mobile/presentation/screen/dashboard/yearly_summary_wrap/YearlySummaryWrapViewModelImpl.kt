/*
 * Implements the yearly summary contract as an Android ViewModel backed by StatisticsRepository.
 * getStatisticsSummaries only hands back the repository's LiveData. A caller is expected to put
 * the received DTO into statisticsSummaries, and the numeric and list getters read that field.
 * Each getter returns 0 or an empty list when the DTO or its field is null, so pages always get a
 * value to show. getCurrentYear depends only on the device clock, and getDayResourceFromDayNumber
 * turns a day number into a string resource id.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainingsPerDayDto
import com.mibemex.mobile.data.api.response.StatisticSummariesResponseDto
import com.mibemex.mobile.data.repository.StatisticsRepository
import java.util.Calendar

class YearlySummaryWrapViewModelImpl(private val statisticsRepository: StatisticsRepository) : ViewModel(), YearlySummaryWrapViewModel {
    /**
     * Starts as null, so every getter returns its fallback until the loaded summary is stored
     * here.
     */
    override var statisticsSummaries: StatisticSummariesResponseDto? = null

    /**
     * Does not write the result into statisticsSummaries. The observer of this LiveData has to
     * store it.
     */
    override fun getStatisticsSummaries(): LiveData<Resource<StatisticSummariesResponseDto>> {
        return statisticsRepository.getStatisticsSummaries()
    }

    // The summary refers to the previous year unless it is already December.
    override fun getCurrentYear(): String {
        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)

        // Calendar.MONTH counts from zero, so 11 is December. For example, a date in March 2024
        // gives "2023", and a date in December 2024 gives "2024".
        if (month != 11) {
            year -= 1
        }
        return year.toString()
    }

    override fun getNumberOfTrainingHours(): Int {
        val summaries = statisticsSummaries
        if (summaries == null) {
            return 0
        }
        return summaries.numberOfTrainingHours ?: 0
    }

    override fun getNumberOfClubEntries(): Int {
        val summaries = statisticsSummaries
        if (summaries == null) {
            return 0
        }
        return summaries.numberOfClubEntries ?: 0
    }

    override fun getAverageTrainingTimeInMinutes(): Int {
        val summaries = statisticsSummaries
        if (summaries == null) {
            return 0
        }
        return summaries.averageTrainingTimeInMinutes ?: 0
    }

    override fun getFavouriteDay(): Int {
        val summaries = statisticsSummaries
        if (summaries == null) {
            return 0
        }
        // A missing favourite day becomes 0. getDayResourceFromDayNumber then maps 0 to Monday
        // through its else branch.
        return summaries.favoriteDay ?: 0
    }

    override fun getNumberOfTrainingsPerDay(): List<TrainingsPerDayDto> {
        val summaries = statisticsSummaries
        if (summaries == null) {
            return listOf()
        }
        return summaries.numberOfTrainingsPerDay ?: listOf()
    }

    /**
     * Maps 1 to 7 onto Monday through Sunday. Null, 0 and any other number fall back to Monday, so
     * a valid string resource is always returned.
     */
    override fun getDayResourceFromDayNumber(dayNumber: Int?): Int {
        var resource: Int
        when (dayNumber) {
            1 -> resource = R.string.monday
            2 -> resource = R.string.tuesday
            3 -> resource = R.string.wednesday
            4 -> resource = R.string.thursday
            5 -> resource = R.string.friday
            6 -> resource = R.string.saturday
            7 -> resource = R.string.sunday
            else -> resource = R.string.monday
        }
        return resource
    }
}
