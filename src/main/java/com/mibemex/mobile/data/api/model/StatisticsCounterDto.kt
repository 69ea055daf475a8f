/*
 * Holds one statistics counter as three optional strings.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatisticsCounterDto(
    val title: String?,
    val subtitle: String?,
    val value: String?,
)
