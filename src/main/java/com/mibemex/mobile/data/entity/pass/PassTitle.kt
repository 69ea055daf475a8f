/*
 * Pairs a title string with a showOrder number; Parcelize makes it Parcelable, and Moshi generates
 * its adapter.
 */
package com.mibemex.mobile.data.entity.pass

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PassTitle(
    val value: String,
    val showOrder: Int,
) : Parcelable
