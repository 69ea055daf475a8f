/*
 * Wraps an optional list of invoices, which defaults to null when absent.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoicesDto(
    val content: List<InvoiceDto>? = null
)
