/*
 * Holds an address record in which every field is optional; type alone defaults to "CONTACT"
 * rather than null when omitted.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactAddress(
    val city: String? = null,
    val streetAddress: String? = null,
    val phone: String? = null,
    val countryCode: String? = null,
    val taxId: String? = null,
    val postalCode: String? = null,
    val name: String? = null,
    val houseNumber: String? = null,
    val type: String? = "CONTACT",
    val email: String? = null
)
