/*
 * JSON body with a single accepted flag that defaults to false.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcceptedDto(
    val accepted: Boolean = false,
)
