/*
 * Holds graph values from JSON; all four properties are nullable without defaults.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphDataDto(
    val avg: Int?,
    val elements: List<GraphElementDto>?,
    val max: Int?,
    val min: Int?,
)
