/*
 * Holds the content of one statistics entry: titles, graph data, four counter slots, daily
 * counters, a description and a main result, all nullable.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatisticsContentDto(
    val title: String?,
    val mainTitle: String?,
    val data: GraphDataDto?,
    val topCounter: StatisticsCounterDto?,
    val leftCounter: StatisticsCounterDto?,
    val rightCounter: StatisticsCounterDto?,
    val bottomCounter: StatisticsCounterDto?,
    val dailyCounters: List<DailyStatisticsCounterDto>?,
    val description: String?,
    val mainResult: Int?
)
