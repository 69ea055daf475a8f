/*
 * Moshi data class that groups an agreement, an availability flag, pricing details and two
 * PassMgmDiscountDto values; each is nullable and defaults to null.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberMgmInfoDto(
    val agreement: MemberMgmAgreementDto? = null,
    val available: Boolean? = null,
    val details: MemberMgmDetailsDto? = null,
    val discountForReferral: PassMgmDiscountDto? = null,
    val discountForUsingReferral: PassMgmDiscountDto? = null
)
