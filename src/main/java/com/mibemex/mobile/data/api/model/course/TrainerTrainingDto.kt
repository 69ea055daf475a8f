/*
 * Holds one training record's ids, version, introductory flag, status and optional note, and can
 * be passed between Android components as a Parcelable.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrainerTrainingDto(
    val id: Long,
    val version: Int,
    val memberTrainingId: Long,
    val memberId: Long,
    val introductory: Boolean,
    val trainingStatus: Status,
    val note: String?,
) : Parcelable {
    /**
     * The values cover assignment, payment, attendance and cancellation outcomes; nothing in this
     * file ranks, groups or orders them.
     */
    enum class Status {
        ACTIVE,
        AVAILABLE,
        ASSIGNED,
        WAITING_FOR_PAYMENT,
        PRESENCE,
        MEMBER_ABSENCE,
        TRAINER_ABSENCE,
        ABSENCE,
        CANCELED_BY_TRAINER,
        CANCELED_BY_MEMBER,
        CANCELED_BY_BACK_OFFICE,
        PAYMENT_INTERVAL_EXCEEDED
    }
}
