/*
 * Holds the JSON fields of an order's pass and can be written to a Parcel like OrderDto, with
 * every property nullable and defaulting to null.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class OrderInfoPassDto(
    val id: Long? = null,
    val originClubId: Long? = null,
    val promoCode: String? = null,
    val startDay: String? = null,
    val withUpgradeOption: Boolean? = null
) : Parcelable
