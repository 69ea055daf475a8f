/*
 * Holds a pass name and its list of monthly fee items, both nullable, as a Parcelable Moshi JSON
 * model.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MonthlyPriceInformation(
    val passName: String?,
    val monthlyFeeInformationList: List<MonthlyFeeInformationItem>?
) : Parcelable
