/*
 * Holds four required strings, serialized by Moshi into a JSON object with the same keys.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginSocialRequest(
    val origin: String,
    val state: String,
    val authorizationCode: String,
    val provider: String
)
