package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.entity.base.Entity

/**
 * An invoice as the documents screen lists it; built from InvoiceDto by transformToInvoice.
 * Its id is the invoice id the download call takes.
 */
data class Invoice(
    val paidDate: String?,
    val netValue: Double?,
    val grossValue: Double?,
    val invoiceNumber: String?,
    val paid: Boolean?,
    val invoiceType: String?,
    val invoiceId: Long,
    val businessType: String?,
    val issueDate: String?,
) : Entity<Long> {
    override val id: Long
        get() = invoiceId
}
