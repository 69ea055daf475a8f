/*
 * Holds payment options and a raw status string read from JSON; an absent key leaves that property
 * null.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DebtInfoResponseDto(
    val availablePayments :List<AvailablePayment>? = null,
    val status: String? = null
) {
    enum class DebtInfoStatus {
        AVAILABLE
    }
}
