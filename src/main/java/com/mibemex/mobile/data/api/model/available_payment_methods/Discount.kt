/*
 * Parcelable discount model read from JSON; each of its three fields may be null or absent.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Discount(
    val exists: Boolean?,
    val definition: String?,
    val value: Double?,
): Parcelable
