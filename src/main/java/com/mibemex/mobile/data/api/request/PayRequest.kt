/*
 * Request body for a payment, carrying an optional order, a payment method and option as strings,
 * and optional payment parameters that default to null. The nested enum lists payment option
 * names.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.entity.payments.PaymentParamsRequest
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayRequest(
        val order: Order?,
        val paymentMethod: String,
        val paymentOption: String,
        val paymentParams: PaymentParamsRequest?=null,
) {
    @Suppress("EnumEntryName")
    enum class PaymentOptions {
        CREDIT_CARD_REGISTRATION,
        FAST_PAYMENT_TOKEN,
        REGISTERED_METHOD_PAYMENT,
        PAYMENT,
        PAYMENT_METHOD_CHANGE,
        DEBT_PAYMENT
    }
}
