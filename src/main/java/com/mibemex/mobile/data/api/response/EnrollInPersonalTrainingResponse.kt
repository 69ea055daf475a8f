/*
 * Wraps a single nullable Long result.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollInPersonalTrainingResponse(
    val result: Long?
)
