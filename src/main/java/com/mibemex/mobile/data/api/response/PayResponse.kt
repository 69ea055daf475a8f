/*
 * Holds the result of a payment call, with four optional values and a parcelable form, plus two
 * checks that judge success from statusCode and paymentStatus together.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcelable
import com.mibemex.mobile.data.entity.payments.PaymentParamsResponse
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PayResponse(
    val paymentMethod: String?,
    val paymentStatus: String?,
    val params: PaymentParamsResponse?,
    val statusCode: Int?
) : Parcelable {

    /**
     * True only for statusCode 200 with paymentStatus exactly "PAID"; "paid" or a null code gives
     * false.
     */
    fun paidSuccessfully(): Boolean {
        return (statusCode != null && statusCode == 200)
                && PaymentStatus.PAID.name == paymentStatus
    }

    fun paymentMethodChangedSuccessfully(): Boolean {
        return (statusCode != null && statusCode == 200)
                && PaymentStatus.CHANGED.name == paymentStatus
    }

    enum class PaymentStatus {
        PAID,
        CHANGED
    }

}
