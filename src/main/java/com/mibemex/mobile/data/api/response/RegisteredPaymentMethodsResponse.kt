/*
 * Parcelable response carrying an order, its available payment methods and a status. Every
 * property defaults to null.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcelable

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RegisteredPaymentMethodsResponse(
    val order: Order? = null,
    val availablePayments: List<AvailablePayment>? = null,
    val status: String? = null
) : Parcelable {
    /**
     * Holds one named value. status is kept as a plain String, so parsing never checks it against
     * this enum.
     */
    enum class Status {
        NOT_AVAILABLE
    }
}
