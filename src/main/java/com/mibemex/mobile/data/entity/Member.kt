/*
 * Holds a member's profile, contact addresses, identity data and flags as read from JSON by Moshi.
 * Nearly every property is nullable and has a default, so a key absent from the JSON keeps its
 * default, while an explicit JSON null still yields null.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.api.response.ForeignerDocumentContent
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills in the defaults. Because clubIds is non-null, a missing key gives an
 * empty list, but a JSON null for it makes parsing throw.
 */
@JsonClass(generateAdapter = true)
data class Member(
    val bankAccount: Boolean? = false,
    val useContactAddressOnInvoice: Boolean? = false,
    val passwordChangeRequired: Boolean? = false,
    val gender: String? = "",
    val tagIds: List<Int>? = null,
    val underage: Boolean? = false,
    val invoiceAddress: InvoiceAddress? = null,
    val version: Int? = 0,
    val birthDate: String? = "",
    val clubIds: List<Long> = listOf(),
    val originClubId: Long? = null,
    val payerAddress: PayerAddress? = null,
    val phone: String? = "",
    val surname: String? = "",
    val identity: Identity? = null,
    val name: String? = "",
    val contactAddress: ContactAddress? = null,
    val guardianAddress: GuardianAddress? = null,
    val id: Long? = 0,
    val email: String? = "",
    val foreigner: Boolean? = false,
    val foreignerDocument: ForeignerDocumentContent? = null,
    val avatarUrl: String? = "",
    val pesel: String? = null,
    val pin: Long? = null,
    val agreements: List<String>? = null,
    val mgmAvailable: Boolean? = false,
    val newInboxItemExists: Boolean? = false
)
