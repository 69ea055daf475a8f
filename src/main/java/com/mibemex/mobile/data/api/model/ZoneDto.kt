package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

/**
 * Because name has a default, an absent "name" key still parses.
 */
@JsonClass(generateAdapter = true)
data class ZoneDto(
        val id: Long,
        val clubId: Long,
        val name: String? = null
)
