/*
 * Optional guardian address and contact fields, read and written as JSON through a generated Moshi
 * adapter; when nothing is given, type defaults to "GUARDIAN".
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class GuardianAddress(
    val city: String? = null,
    val streetAddress: String? = null,
    val phone: String? = null,
    val countryCode: String? = null,
    val taxId: String? = null,
    val postalCode: String? = null,
    val name: String? = null,
    val houseNumber: String? = null,
    val email: String? = null,
    val type: String? = "GUARDIAN"
)
