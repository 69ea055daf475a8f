/*
 * Login request body with a social access token; origin and provider have fixed defaults.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FbLoginRequest(
    val socialAccessToken: String,
    val origin: String = "MOBILE",
    val provider: String = "FACEBOOK"
)
