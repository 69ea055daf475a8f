package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

/**
 * DTO for a scheduled class.
 */
@JsonClass(generateAdapter = true)
data class ScheduledClassResponseDto(
    val id: Long?,
    val category: ClassCategoryResponseDto?,
    val classType: String?,
    val description: String?,
    val duration: Int?,
    val endDate: String?,
    val instructor: ClassInstructorResponseDto?,
    val maximumParticipants: Int?,
    val maximumSubstitutions: Int?,
    val memberReservationDetails: MemberReservationDetailsDto?,
    val memberTrainingDetails: TrainerTrainingSnapshotDto?,
    val name: String?,
    val participants: ParticipantSnapshotDto?,
    val place: ClassPlaceResponseDto?,
    val showInstructor: Boolean?,
    val startDate: String?
)
