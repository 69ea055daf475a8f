/*
 * JSON request body carrying a single required mobileDeviceId string.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterDeviceIdRequest(
    val mobileDeviceId: String,
)
