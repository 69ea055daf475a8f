/*
 * Holds one course record that Moshi builds from JSON and that can be passed between Android
 * components as a Parcelable. The capacity getters derive free places and substitution slots from
 * the maximum limits and the participant counts. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order. Each nullable number or nested object is preceded
 * by an int flag, 1 when a value follows and 0 when none does.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDateTime
import com.mibemex.mobile.utils.parcelableCreator

@JsonClass(generateAdapter = true)
data class CourseDto(
    val id: Long?,
    val name: String,
    val description: String?,
    val duration: Long,
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?,
    val maximumParticipants: Int?,
    val maximumSubstitutions: Int?,
    val category: CategoryDtoNewApi,
    val instructor: InstructorDtoNewApi,
    val place: ZoneDtoNewApi,
    val clubName: String?,
    val participants: ParticipantDtoNewApi,
    var courseStatus: CommonCourseStatus? = null,
    val memberReservationDetails: MemberReservationDtoNewApi? = null,
    val enrolmentAvailabilityInHours: Int? = null
) : Parcelable {
    val regularCapacity: Int?
        get() = maximumParticipants

    /**
     * Null when either the limit or the confirmed count is missing; a maximum of 20 with 15
     * confirmed gives 5, and the result turns negative if the confirmed count exceeds the limit.
     */
    val regularVacancyCount: Int?
        get() = if (participants.participantsOk != null)
            maximumParticipants?.minus(participants.participantsOk.toInt())
        else null

    /**
     * Unlike the vacancy count, a missing limit or count gives 0 rather than null; a maximum of 5
     * with 2 substituted gives 3.
     */
    val regularSubstitutionsCount: Int
        get() = if (participants.participantsSubstituted != null)
            maximumSubstitutions?.minus(participants.participantsSubstituted.toInt()) ?: 0
        else 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseDto> {
            // Arguments are read positionally in the same order writeToParcel wrote them, and each
            // flag int is read before deciding whether a value follows.
            override fun createFromParcel(parcel: Parcel) = CourseDto(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readSerializable() as LocalDateTime?,
                parcel.readSerializable() as LocalDateTime?,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcelableCreator<CategoryDtoNewApi>().createFromParcel(parcel),
                InstructorDtoNewApi.CREATOR.createFromParcel(parcel),
                parcelableCreator<ZoneDtoNewApi>().createFromParcel(parcel),
                parcel.readString(),
                ParticipantDtoNewApi.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(CourseDto::class.java.classLoader),
                if (parcel.readInt() != 0) MemberReservationDtoNewApi.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )

            override fun newArray(size: Int): Array<CourseDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Nullable primitives get a 1 or 0 flag because Parcel has no null form for Long or Int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeLong(duration)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        if (maximumParticipants != null) {
            parcel.writeInt(1)
            parcel.writeInt(maximumParticipants)
        } else {
            parcel.writeInt(0)
        }
        if (maximumSubstitutions != null) {
            parcel.writeInt(1)
            parcel.writeInt(maximumSubstitutions)
        } else {
            parcel.writeInt(0)
        }
        // Nested objects are written inline with no flag, so they must be non-null, as their
        // declared types require.
        category.writeToParcel(parcel, flags)
        instructor.writeToParcel(parcel, flags)
        place.writeToParcel(parcel, flags)
        parcel.writeString(clubName)
        participants.writeToParcel(parcel, flags)
        // writeParcelable encodes null itself, so no flag is written here; readParcelable on the
        // reading side decodes it.
        parcel.writeParcelable(courseStatus, flags)
        if (memberReservationDetails != null) {
            parcel.writeInt(1)
            memberReservationDetails.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (enrolmentAvailabilityInHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(enrolmentAvailabilityInHours)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
