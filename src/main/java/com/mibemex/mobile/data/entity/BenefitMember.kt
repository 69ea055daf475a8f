/*
 * Holds one benefit member's identity, contact details, origin club and agreement flags as a
 * Moshi-serializable data class, where the optional agreements and card numbers default to null.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the defaults when optional keys are missing from the JSON, but it
 * fails when a non-null field without a default is missing.
 */
@JsonClass(generateAdapter = true)
data class BenefitMember(
    var benefitPartnerId: Long,
    var name: String,
    var surname: String,
    var email: String,
    var phone: String,
    var originClubId: Long,
    var gymRulesAndRegulationAgreement: Boolean,
    var personalDataProcessingAgreement: Boolean,
    var marketingAgreement: Boolean? = null,
    var tradeAgreement: Boolean? = null,
    var cardNumber: Long? = null,
    var sodexoAgreement: Boolean? = null,
    var pzuSportCardNumber: String? = null
)
