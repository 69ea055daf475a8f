/*
 * Parcelable pair of a group reservation's id and date text, both nullable.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnrolledGroupData(
    val reservationId: Long?,
    val reservationDate: String?
) : Parcelable
