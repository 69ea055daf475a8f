/*
 * Payment request body holding item type, method and option strings; paymentParams defaults to
 * null when omitted.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.payments.PaymentParamsRequest
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentRequest(
    val itemType: String,
    val paymentMethod: String,
    val paymentOption: String,
    val paymentParams: PaymentParamsRequest? = null,
)
