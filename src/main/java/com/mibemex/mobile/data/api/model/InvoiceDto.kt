/*
 * Describes one invoice; every field except the non-null id is nullable, and each field has a
 * default that is used when the JSON omits its key.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceDto(
    val paidDate: String? = "",
    val netValue: Double? = 0.0,
    val grossValue: Double? = 0.0,
    val invoiceNumber: String? = "",
    val paid: Boolean? = false,
    val invoiceType: String? = "",
    val id: Long = 0L,
    val businessType: String? = "",
    val drawDate: String? = "",
)
