/*
 * Names the four payment method kinds, each carrying its string value.
 */
package com.mibemex.mobile.data.entity.payments

enum class PaymentMethodType(val value: String) {
    FREE("FREE"),
    DIRECT_DEBIT("DIRECT_DEBIT"),
    CREDIT_CARD("CREDIT_CARD"),
    FAST_PAYMENT("FAST_PAYMENT")
}
