/*
 * Holds an optional type string and an optional AgreementContentDto, both null when omitted.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.AgreementContentDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NotAcceptedAgreementDto (
    val type: String? = null,
    val content: AgreementContentDto? = null
)
