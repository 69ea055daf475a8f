/*
 * Parcelable, serializable discount holder whose three optional parts, a marketing name and two
 * discount kinds, all default to null.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DiscountDefinition(
    val marketingName: String? = null,
    val initialFeeDiscount: InitialFeeDiscount? = null,
    val monthlyDiscount: MonthlyDiscount? = null
) : Parcelable, Serializable
