/*
 * Holds the nullable sessionId returned by a single-use token response.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSingleUseTokenResponse(val sessionId: String?)
