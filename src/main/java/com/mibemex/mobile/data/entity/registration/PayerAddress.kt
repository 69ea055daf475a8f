/*
 * Immutable payer address data for Moshi JSON conversion. Every property is optional and null by
 * default, except `type`, which defaults to AddressType.PAYER.type and can be reassigned.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayerAddress(
    val city: String? = null,
    val streetAddress: String? = null,
    val phone: String? = null,
    val countryCode: String? = null,
    val taxId: String? = null,
    val postalCode: String? = null,
    val name: String? = null,
    val houseNumber: String? = null,
    val email: String? = null,
    var type: String? = AddressType.PAYER.type,
)
