/*
 * Carries an email and password pair for JSON, each defaulting to an empty string.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenRequest(
    val email: String = "",
    val password: String = "",
)
