/*
 * Holds an optional boolean result read from a JSON response body.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberCheckResponse (
    val result: Boolean?
)
