/*
 * Request body pairing an Int version with AcceptedDto entries keyed by agreement name strings.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.AcceptedDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateAgreementsRequestDto(
    val version: Int,
    val agreements: Map<String, AcceptedDto>
)
