/*
 * Request body whose nullable pass and products both default to null, so an empty JSON object
 * decodes. Moshi generates its adapter.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsPass
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsProduct
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetRegisteredPaymentMethodsRequest(
    val pass: AvailablePaymentMethodsPass? = null,
    val products: List<AvailablePaymentMethodsProduct>? = null
)
