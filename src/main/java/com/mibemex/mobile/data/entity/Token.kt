/*
 * Holds a token response in which every field is nullable, so any field may be absent.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Token(
    val result: String?,
    val expiresIn: Int?,
    val accessToken: String?,
    val tokenType: String?,
    val refreshToken: String?
)
