/*
 * Holds a mutable, nullable list of benefit partners that defaults to null.
 */
package com.mibemex.mobile.data.entity

data class BenefitsData (
    var benefitPartners: List<BenefitPartner>? = null
)
