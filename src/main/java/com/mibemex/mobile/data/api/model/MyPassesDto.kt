/*
 * Decodes a response whose content key holds the list of passes.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyPassesDto(
    val content: List<PassDto>
)
