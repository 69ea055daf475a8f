/*
 * Holds an order's JSON fields and can be written to an Android Parcel; every property defaults to
 * null.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class OrderDto(
    val refId: Long? = null,
    val pass: OrderInfoPassDto? = null,
    val products: List<OrderInfoProductDto>? = null
) : Parcelable
