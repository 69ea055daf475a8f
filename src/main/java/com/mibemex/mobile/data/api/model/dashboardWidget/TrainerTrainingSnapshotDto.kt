/*
 * Carries one training record decoded from JSON via Moshi; every field is nullable, so absent or
 * null keys decode to null instead of failing.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrainerTrainingSnapshotDto(
    val id: Long?,
    val introductory: Boolean?,
    val memberId: Long?,
    val note: String?,
    val memberTrainingId: Long?,
    val trainingStatus: String?,
    val version: Int?
) {
    /**
     * The DTO keeps trainingStatus as a String, not this enum, so unlisted status names still
     * decode.
     */
    enum class TrainingStatus {
        ACTIVE,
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
