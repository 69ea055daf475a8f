/*
 * Mutable registration record whose every property has a default, so it can be built empty and is
 * converted to and from JSON by Moshi.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteRegistrationData(
    var birthDate: String = "",
    var gender: String = "",
    var foreigner: Boolean = false,
    var identity: Identity? = null,
    var contactAddress: ContactAddress? = null,
    var guardianAddress: ContactAddress? = null,
    var invoiceAddress: InvoiceAddress? = null,
    var registrationRequest: RegistrationData? = null
)
