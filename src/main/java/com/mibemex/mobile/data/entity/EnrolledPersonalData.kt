/*
 * Parcelable personal enrollment with three required ids and an optional note.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnrolledPersonalData(
    val id: Long,
    val memberId: Long,
    val memberTrainingId: Long,
    val note: String?
) : Parcelable
