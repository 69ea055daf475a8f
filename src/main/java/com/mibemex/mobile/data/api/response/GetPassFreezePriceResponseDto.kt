/*
 * Holds a nullable numeric result read from the JSON result field.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPassFreezePriceResponseDto(
    val result: Double?
)
