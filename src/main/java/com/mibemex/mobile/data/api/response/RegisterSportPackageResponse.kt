/*
 * Holds one nullable Long result read from a JSON response.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterSportPackageResponse (
    val result: Long?
)
