/*
 * Holds one graph entry: an optional title paired with an optional integer value.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GraphElementDto(
    val title: String?,
    val value: Int?
)
