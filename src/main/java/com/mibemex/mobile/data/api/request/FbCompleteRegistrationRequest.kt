/*
 * Request body for completing a registration with a social access token; the rules agreement
 * defaults to true and origin to MOBILE.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FbCompleteRegistrationRequest(
    val confirmationId: String,
    val socialAccessToken: String,
    val originClubId: Long,
    val marketingAgreement: Boolean,
    val tradeAgreement: Boolean,
    val gymRulesAndRegulationAgreement: Boolean = true,
    val origin: String = "MOBILE"
)
