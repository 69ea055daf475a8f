/*
 * Wraps a nullable list of statistic detail items. The property has no default value.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatisticDetailsResponseDto(
    val statisticDetails: List<StatisticDetailsDto>?
)
