/*
 * Holds a registration invoice address as mutable, nullable strings, where every property defaults
 * to null except type, which defaults to the invoice address type.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceAddress(
    var name: String? = null,
    var countryCode: String? = null,
    var city: String? = null,
    var streetAddress: String? = null,
    var houseNumber: String? = null,
    var postalCode: String? = null,
    var taxId: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var type: String? = AddressType.INVOICE.type,
)
