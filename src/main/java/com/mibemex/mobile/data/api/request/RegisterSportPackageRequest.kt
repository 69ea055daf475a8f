/*
 * Request body for registering a sport package. It ties a benefit partner and an origin club to
 * agreement flags that default to false and to optional card numbers that default to null.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterSportPackageRequest(
        var benefitPartnerId: Long,
        var originClubId: Long,
        var personalDataProcessingAgreement: Boolean = false,
        var gymRulesAndRegulationAgreement: Boolean = false,
        var marketingAgreement: Boolean = false,
        var tradeAgreement: Boolean = false,
        var sodexoAgreement: Boolean = false,
        var cardNumber: Long? = null,
        var pzuSportCardNumber: String? = null
)
