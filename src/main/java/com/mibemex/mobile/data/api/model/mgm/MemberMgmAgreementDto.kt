/*
 * Moshi-serialized data class holding an agreement's accepted flag and type, both nullable; type
 * stays a raw String, so parsing keeps any text and never checks it against the nested
 * MgmAgreementType constants.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberMgmAgreementDto(
    val accepted: Boolean?,
    val type: String?
) {
    enum class MgmAgreementType {
        GYM_RULES,
        SERVICE_START,
        NEWSLETTER,
        REGULATIONS,
        PERSONAL_DATA_PROCESSING,
        MARKETING,
        TRADE,
        BIOMETRIC_AGREEMENT,
        RODO,
        RECOMMENDATION,
        SODEXO_AGREEMENT,
        MGM_PROGRAM
    }
}
