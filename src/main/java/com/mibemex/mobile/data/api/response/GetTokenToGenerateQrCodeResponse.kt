/*
 * Carries the access token, access level, password validity duration and card expiry data used for
 * QR code generation. All four may be null.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetTokenToGenerateQrCodeResponse(
    val accessToken: String?,
    val accessLevel: String?,
    val passwordValidityDuration: Int?,
    val creditCardExpiresInfo: CreditCardExpiresInfoDto?,
)
