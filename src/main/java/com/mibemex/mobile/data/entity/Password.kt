/*
 * Holds an old and new password pair; both fields have defaults, so either may be omitted in the
 * constructor or in JSON.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Password(
    val oldPassword: String = "",
    val newPassword: String = ""
)
