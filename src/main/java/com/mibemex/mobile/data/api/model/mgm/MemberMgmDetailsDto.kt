/*
 * Moshi data class of referral pricing fields, all nullable with null defaults; passType stays a
 * String, not the nested PassType.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberMgmDetailsDto(
    val memberPassPrice: Double? = null,
    val memberPassPriceWithDiscount: Double? = null,
    val referralCount: Int? = null,
    val referralDiscount: Double? = null,
    val passType: String? = null
) {
    enum class PassType {
        BENEFIT
    }
}
