/*
 * Holds access and refresh token fields read by AccessTokenInfoJsonAdapter, each allowed to be
 * null.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AccessTokenInfo(
    val accessToken: String?,
    val expiresIn: Int?,
    val refreshToken: String?,
    val tokenType: String?
)
