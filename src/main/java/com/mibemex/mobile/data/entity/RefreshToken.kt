/*
 * Holds one refresh token; Moshi codegen pairs it with RefreshTokenJsonAdapter.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshToken(
    val refreshToken: String? = ""
)
