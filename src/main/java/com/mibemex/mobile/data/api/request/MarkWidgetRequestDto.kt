/*
 * Holds a required list of item ids, serialized as a JSON array.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkWidgetRequestDto(
    val itemIds: List<Long>
)
