/*
 * Holds a version number and the new invoice address to send as JSON.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeInvoiceAddressRequest(
    val version: Int,
    val invoiceAddress: InvoiceAddress
)
