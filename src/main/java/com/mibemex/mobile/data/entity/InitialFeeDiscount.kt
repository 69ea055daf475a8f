package com.mibemex.mobile.data.entity

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * The entry-fee counterpart of MonthlyDiscount. Every field defaults to null, so JSON with any
 * subset of keys parses (through the reflective Kotlin adapter, as there is no generated one).
 */
@Parcelize
data class InitialFeeDiscount(
    val initialFeeDiscountAmount: Double? = null,
    val initialFeeDiscountUnit: String? = null
) : Parcelable, Serializable
