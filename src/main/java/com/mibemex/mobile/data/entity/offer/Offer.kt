/*
 * Holds one offer's ten fields, each nullable with a null default, so JSON may omit any of them;
 * it can be passed between Android components as a Parcelable, and only imageUrl can be reassigned
 * after construction.
 */
package com.mibemex.mobile.data.entity.offer

import android.os.Parcelable

import com.mibemex.mobile.data.entity.BaseEntity
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Offer(
    val id: String? = null,
    val title: String? = null,
    val name: String? = null,
    val description: String? = null,
    val specialOffer: Boolean? = null,
    val price: Double? = null,
    val promoBadge: String? = null,
    var imageUrl: String? = null,
    val passEntryFeePrice: Double? = null,
    val passMonthlyFeePrice: Double? = null
) : BaseEntity, Parcelable
