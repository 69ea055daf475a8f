/*
 * Holds one statistics entry: its position, a type string and its content, all optional, with
 * StatisticType naming the known kinds.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatisticDetailsDto(
    val order: Int?,
    val type: String?,
    val content: StatisticsContentDto?
) {
    enum class StatisticType {
        HEADER,
        TRAINING_MONTHLY,
        TRAINING_DAILY,
        TIME_IN_CLUB_MONTHLY,
        FITNESS_CLASSES,
        PERSONAL_TRAININGS
    }
}
