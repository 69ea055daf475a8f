/*
 * Request body for payment parameters; every field is optional and defaults to null.
 */
package com.mibemex.mobile.data.entity.payments

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentParamsRequest(
    val paymentType: String? = null,
    val registeredPaymentMethodId: Long? = null,
    val mobile: Boolean? = null
)
