package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.TrainingsPerDayDto
import com.squareup.moshi.JsonClass

/**
 * DTO class for the statistics summary response.
 *
 * @property numberOfTrainingHours The number of training hours.
 * @property numberOfClubEntries The number of club entries.
 * @property averageTrainingTimeInMinutes The average training time in minutes.
 * @property favoriteDay The favorite training day, if available.
 * @property numberOfTrainingsPerDay The number of trainings per day, optional.
 */

@JsonClass(generateAdapter = true)
data class StatisticSummariesResponseDto(
    val numberOfTrainingHours: Int?,
    val numberOfClubEntries: Int?,
    val averageTrainingTimeInMinutes: Int?,
    val favoriteDay: Int?,
    val numberOfTrainingsPerDay: List<TrainingsPerDayDto>?
)
