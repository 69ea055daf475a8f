/*
 * Lists the payment states, each carrying a string value that is identical to its constant's name.
 */
package com.mibemex.mobile.data.entity.payments

enum class PaymentStatus(
    val value: String
) {
    CHARGING("CHARGING"),
    UNPAID("UNPAID"),
    FREE("FREE"),
    IN_PROGRESS("IN_PROGRESS"),
    PAID("PAID"),
    FAILED("FAILED"),
    REFUND("REFUND"),
    EXPIRED("EXPIRED"),
    ABORTED("ABORTED"),
    LAST_PAYMENT_FAILED("LAST_PAYMENT_FAILED") }
