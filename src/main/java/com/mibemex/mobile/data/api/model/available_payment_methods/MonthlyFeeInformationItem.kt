/*
 * Parcelable month-range price entry read from JSON; all three fields may be null.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MonthlyFeeInformationItem(
    val fromMonth: Int?,
    val toMonth: Int?,
    val price: Double?
): Parcelable
