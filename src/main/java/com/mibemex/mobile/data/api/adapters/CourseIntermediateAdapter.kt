/*
 * Converts between CourseDto and a flat CourseIntermediateDto for Moshi, and lets the intermediate
 * DTO travel in an Android Parcel. On reading, Moshi first builds a CourseIntermediateDto, then
 * courseDtoFromJson copies its fields and derives a CommonCourseStatus from classType and the
 * matching member details. On writing, courseDtoToJson recovers classType from the course status
 * and always sets both member detail fields to null. writeToParcel and CREATOR share one field
 * order, so any change to one must be made to the other.
 */
package com.mibemex.mobile.data.api.adapters

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi
import com.mibemex.mobile.data.api.model.course.MemberReservationDtoNewApi
import com.mibemex.mobile.data.api.model.course.ParticipantDtoNewApi
import com.mibemex.mobile.data.api.model.course.TrainerTrainingDto
import com.mibemex.mobile.data.api.model.course.ZoneDtoNewApi
import com.mibemex.mobile.data.entity.BaseCourseType
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer
import com.mibemex.mobile.data.entity.EnrolledGroupData
import com.mibemex.mobile.data.entity.EnrolledPersonalData
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDateTime
import com.mibemex.mobile.utils.parcelableCreator

class CourseIntermediateAdapter {

    /**
     * JSON shape for a course: Moshi generates its adapter, and the adapter functions below turn
     * it into CourseDto and back.
     */
    @JsonClass(generateAdapter = true)
    data class CourseIntermediateDto(
        val id: Long?,
        val name: String,
        val description: String?,
        val duration: Long,
        val classType: Type,
        val startDate: LocalDateTime?,
        val endDate: LocalDateTime?,
        val maximumParticipants: Int?,
        val maximumSubstitutions: Int?,
        val category: CategoryDtoNewApi,
        val instructor: InstructorDtoNewApi,
        val place: ZoneDtoNewApi,
        val participants: ParticipantDtoNewApi,
        val memberReservationDetails: MemberReservationDtoNewApi?,
        val memberTrainingDetails: TrainerTrainingDto?,
        val enrolmentAvailabilityInHours: Int?
    ) : Parcelable {
        /**
         * Written to the parcel by name and restored with valueOf, so renaming a constant makes
         * older parcels fail with IllegalArgumentException when read.
         */
        enum class Type { PERSONAL, GROUP }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int = 0

        // Nullable values are preceded by a 0/1 presence flag
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A 0 flag means no long follows; the creator reads the flag first and skips readLong
            // when it is 0.
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(id)
            }
            // name must be non-null here because the creator reads it back with a non-null
            // assertion.
            dest.writeString(name)
            // description is nullable and is written with no flag; the creator reads it with a
            // plain readString that may return null.
            dest.writeString(description)
            dest.writeLong(duration)
            dest.writeString(classType.name)
            // Both dates use Java serialization; the creator casts them back to LocalDateTime?,
            // which also accepts null.
            dest.writeSerializable(startDate)
            dest.writeSerializable(endDate)
            if (maximumParticipants == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(maximumParticipants)
            }
            if (maximumSubstitutions == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(maximumSubstitutions)
            }
            // These four nested objects are non-null and written inline with no flag, so the
            // creator must read category, instructor, place and participants in exactly this
            // order.
            category.writeToParcel(dest, flags)
            instructor.writeToParcel(dest, flags)
            place.writeToParcel(dest, flags)
            participants.writeToParcel(dest, flags)
            // The nested reservation is written only after a 1 flag, so a null costs a single int.
            if (memberReservationDetails == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                memberReservationDetails.writeToParcel(dest, flags)
            }
            if (memberTrainingDetails == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                memberTrainingDetails.writeToParcel(dest, flags)
            }
            if (enrolmentAvailabilityInHours == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(enrolmentAvailabilityInHours)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CourseIntermediateDto> = object : Parcelable.Creator<CourseIntermediateDto> {
                // Kotlin evaluates constructor arguments left to right, so each read runs in the
                // order writeToParcel wrote it. Example: with id null the first readInt returns 0,
                // readLong is skipped, and the next readString yields name.
                override fun createFromParcel(source: Parcel) = CourseIntermediateDto(
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readString()!!,
                    source.readString(),
                    source.readLong(),
                    Type.valueOf(source.readString()!!),
                    source.readSerializable() as LocalDateTime?,
                    source.readSerializable() as LocalDateTime?,
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    parcelableCreator<CategoryDtoNewApi>().createFromParcel(source),
                    InstructorDtoNewApi.CREATOR.createFromParcel(source),
                    parcelableCreator<ZoneDtoNewApi>().createFromParcel(source),
                    ParticipantDtoNewApi.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else MemberReservationDtoNewApi.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else parcelableCreator<TrainerTrainingDto>().createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt()
                )

                // Called by the Parcel framework when it unparcels arrays of this type.
                override fun newArray(size: Int) = arrayOfNulls<CourseIntermediateDto>(size)
            }
        }
    }

    /**
     * Used by Moshi to serialize a CourseDto. The helpers always give null member details, so the
     * JSON carries only the course type. Example: a Reserved group course is written with
     * classType GROUP and no reservation, and reading it back yields NotAttended(GROUP, true).
     */
    @ToJson
    fun courseDtoToJson(courseDto: CourseDto): CourseIntermediateDto =
        CourseIntermediateDto(
            courseDto.id,
            courseDto.name,
            courseDto.description,
            courseDto.duration,
            resolveCourseType(courseDto),
            courseDto.startDate,
            courseDto.endDate,
            courseDto.maximumParticipants,
            courseDto.maximumSubstitutions,
            courseDto.category,
            courseDto.instructor,
            courseDto.place,
            courseDto.participants,
            resolveMemberReservationDetails(),
            resolveMemberTrainingDetails(),
            courseDto.enrolmentAvailabilityInHours
        )

    /**
     * Used by Moshi after the generated adapter has parsed JSON into CourseIntermediateDto. The
     * twelfth CourseDto argument is always null here. memberReservationDetails is copied through,
     * but memberTrainingDetails is only used to derive the status and is not passed on.
     */
    @FromJson
    fun courseDtoFromJson(intermediate: CourseIntermediateDto): CourseDto =
        CourseDto(
            intermediate.id,
            intermediate.name,
            intermediate.description,
            intermediate.duration,
            intermediate.startDate,
            intermediate.endDate,
            intermediate.maximumParticipants,
            intermediate.maximumSubstitutions,
            intermediate.category,
            intermediate.instructor,
            intermediate.place,
            null,
            intermediate.participants,
            resolveCourseStatus(intermediate),
            intermediate.memberReservationDetails,
            intermediate.enrolmentAvailabilityInHours
        )

    /**
     * Picks the member details by classType: training details for PERSONAL and reservation details
     * for GROUP, while the other field is ignored. When the chosen details are null, the result is
     * NotAttended with that type and toggleable true.
     */
    private fun resolveCourseStatus(intermediate: CourseIntermediateDto): CommonCourseStatus {
        return when (intermediate.classType) {

            CourseIntermediateDto.Type.PERSONAL -> {
                // The inner when is an expression over an enum with no else, so adding a Status
                // constant stops this from compiling until the constant is mapped.
                intermediate.memberTrainingDetails?.let { memberTrainingDetails ->
                    when (memberTrainingDetails.trainingStatus) {
                        // These statuses count as not yet booked, so the member may still enroll.
                        TrainerTrainingDto.Status.AVAILABLE, TrainerTrainingDto.Status.PAYMENT_INTERVAL_EXCEEDED -> {
                            CommonCourseStatus.NotAttended(
                                CourseTypeContainer.NotAttendedCourseType(BaseCourseType.PERSONAL),
                                attendanceToggleable = true
                            )
                        }
                        // A current booking is shown as Reserved with the second argument true, so
                        // it stays toggleable.
                        TrainerTrainingDto.Status.ACTIVE, TrainerTrainingDto.Status.ASSIGNED, TrainerTrainingDto.Status.WAITING_FOR_PAYMENT -> {
                            CommonCourseStatus.Reserved(
                                CourseTypeContainer.AttendedCourseType.Personal(
                                    EnrolledPersonalData(
                                        memberTrainingDetails.id,
                                        memberTrainingDetails.memberId,
                                        memberTrainingDetails.memberTrainingId,
                                        memberTrainingDetails.note
                                    )
                                ),
                                true
                            )
                        }
                        // These statuses are outcomes or cancellations, so they are still shown as
                        // Reserved but with the second argument false.
                        TrainerTrainingDto.Status.PRESENCE,
                        TrainerTrainingDto.Status.MEMBER_ABSENCE,
                        TrainerTrainingDto.Status.TRAINER_ABSENCE,
                        TrainerTrainingDto.Status.ABSENCE,
                        TrainerTrainingDto.Status.CANCELED_BY_TRAINER,
                        TrainerTrainingDto.Status.CANCELED_BY_MEMBER,
                        TrainerTrainingDto.Status.CANCELED_BY_BACK_OFFICE -> {
                            CommonCourseStatus.Reserved(
                                CourseTypeContainer.AttendedCourseType.Personal(
                                    EnrolledPersonalData(
                                        memberTrainingDetails.id,
                                        memberTrainingDetails.memberId,
                                        memberTrainingDetails.memberTrainingId,
                                        memberTrainingDetails.note
                                    )
                                ),
                                false
                            )
                        }
                    }
                } ?: CommonCourseStatus.NotAttended(
                    CourseTypeContainer.NotAttendedCourseType(BaseCourseType.PERSONAL),
                    true
                )
            }
            // reservationStatus is a String compared against enum constant names, so any unmatched
            // value falls to the else branch.
            CourseIntermediateDto.Type.GROUP -> {
                intermediate.memberReservationDetails?.let { status ->
                    when (status.reservationStatus) {
                        MemberReservationDtoNewApi.Status.RESERVED.name -> {
                            CommonCourseStatus.Reserved(
                                CourseTypeContainer.AttendedCourseType.Group(
                                    EnrolledGroupData(
                                        status.reservationId,
                                        status.reservationDate
                                    )
                                ),
                                true
                            )
                        }
                        // A blocked reservation is shown as not attended but toggleable, the same
                        // as having no reservation.
                        MemberReservationDtoNewApi.Status.BLOCKED.name -> {
                            CommonCourseStatus.NotAttended(
                                CourseTypeContainer.NotAttendedCourseType(BaseCourseType.GROUP),
                                true
                            )
                        }
                        // These statuses keep the reservation data but mark it non-toggleable with
                        // false.
                        MemberReservationDtoNewApi.Status.PRESENCE.name,
                        MemberReservationDtoNewApi.Status.RESIGNED.name,
                        MemberReservationDtoNewApi.Status.ABSENCE.name,
                        MemberReservationDtoNewApi.Status.OUTDATED_SUBSTITUTE.name -> {
                            CommonCourseStatus.Reserved(
                                CourseTypeContainer.AttendedCourseType.Group(
                                    EnrolledGroupData(
                                        status.reservationId,
                                        status.reservationDate
                                    )
                                ),
                                false
                            )
                        }
                        // This is the only branch that produces Substituted, and it carries the
                        // reservation id and date.
                        MemberReservationDtoNewApi.Status.SUBSTITUTED.name -> {
                            CommonCourseStatus.Substituted(
                                CourseTypeContainer.AttendedCourseType.Group(
                                    EnrolledGroupData(
                                        status.reservationId,
                                        status.reservationDate
                                    )
                                ),
                                true
                            )
                        }
                        else -> {
                            // Any string not listed above, including a case variant such as
                            // "reserved", is treated as not attended.
                            CommonCourseStatus.NotAttended(
                                CourseTypeContainer.NotAttendedCourseType(BaseCourseType.GROUP),
                                true
                            )
                        }
                    }
                } ?: CommonCourseStatus.NotAttended(
                    CourseTypeContainer.NotAttendedCourseType(BaseCourseType.GROUP),
                    true
                )
            }
        }
    }

    /**
     * The safe-call chain sends a null status, a null course type or any type other than GROUP to
     * PERSONAL. Example: a CourseDto whose courseStatus is null is serialized as PERSONAL.
     */
    private fun resolveCourseType(courseDto: CourseDto) =
        when (courseDto.courseStatus?.courseType?.type) {
            BaseCourseType.GROUP -> {
                CourseIntermediateDto.Type.GROUP
            }
            else -> {
                CourseIntermediateDto.Type.PERSONAL
            }
        }

    // Serialized courses carry no reservation details
    private fun resolveMemberReservationDetails(): MemberReservationDtoNewApi? = null

    // Serialized courses carry no training details
    private fun resolveMemberTrainingDetails(): TrainerTrainingDto? = null
}
