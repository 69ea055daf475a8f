/*
 * Holds one member's training package decoded from JSON by Moshi, with every property nullable so
 * that a missing or null key becomes null instead of failing the parse.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberTrainingPackageDto(
    val memberTrainingId: Long?,
    val memberProductId: Long?,
    val appointmentAccess: String?,
    val completedTrainingsCount: Int?,
    val firsTrainingCompleted: Boolean?,
    val firstTrainingAppointed: Boolean?,
    val introductoryClass: Boolean?,
    val introductoryClassInclude: Boolean?,
    val introductoryTrainingAppointed: Boolean?,
    val packageExpired: Boolean?,
    val paymentStatus: String?,
    val plannedTrainingsCount: Int?,
    val trainingsLeft: Int?,
    val reservationAllowed: Boolean?,
    val trainer: String?,
    val trainerId: Long?,
    val trainerProfilePhoto: String?,
    val trainingDuration: Int?,
    val trainingLimitExceeded: Boolean?,
    val trainingsCount: Int?,
    val trainingsLimit: Int?,
    val validTo: String?,
    val trainerClubName: String?
)
