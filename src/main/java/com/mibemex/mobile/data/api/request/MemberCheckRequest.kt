/*
 * Request body holding one email-or-phone string, serialized by a generated Moshi adapter.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberCheckRequest(
    val emailOrPhoneNumber: String
)
