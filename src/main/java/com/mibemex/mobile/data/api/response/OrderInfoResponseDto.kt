/*
 * Carries an order-info response, parsed by Moshi and Parcelable so it can be passed between
 * Android components.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcelable
import com.mibemex.mobile.data.api.model.OrderDto
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class OrderInfoResponseDto(
    val order: OrderDto? = null,
    val availablePayments: List<AvailablePayment>? = null,
    val status: String? = null,
    val warnings: List<String>? = null,
): Parcelable
