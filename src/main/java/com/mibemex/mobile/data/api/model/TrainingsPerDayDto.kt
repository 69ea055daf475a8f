/*
 * Pairs a day number with a value; either may be null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainingsPerDayDto(
        val dayNumber: Int?,
        val value: Int?
)
