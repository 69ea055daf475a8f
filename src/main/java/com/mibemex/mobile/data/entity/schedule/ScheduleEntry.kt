/*
 * Presents one scheduled course for display, holding the course with its optional trainer and club
 * and deriving every other property from them on each read. Status checks compare the course
 * status and its course type against sealed subtypes and base course types, so they give false
 * when the status is missing. Being Parcelable, an entry can be written to and restored from a
 * Parcel.
 */
package com.mibemex.mobile.data.entity.schedule

import android.os.Parcelable

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.BaseCourseType
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.data.entity.CourseTypeContainer

import kotlinx.parcelize.Parcelize

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

@Parcelize
data class ScheduleEntry(
    var course: CourseDto,
    val trainer: TrainerDto?,
    val clubInfo: Club?,
) : Parcelable {
    /**
     * Declared in the body, so it is always false and is left out of equals, hashCode, copy and
     * the parcel.
     */
    val conflict: Boolean = false

    val startTime: LocalDateTime?
        get() = course.startDate

    val endTime: LocalDateTime?
        get() = course.endDate

    val name: String
        get() = course.name

    /**
     * Read from the course's instructor, while trainerAvatar reads the separate trainer argument.
     */
    val trainerName: String?
        get() = course.instructor.name

    /**
     * Inside run, name and city resolve to the club's fields, not this entry's course name; null
     * when no club is set. Example: name "North" and city "Oslo" give "North, Oslo".
     */
    val clubAddress: String?
        get() = clubInfo?.run {
            "$name, $city"
        }

    val backgroundImageUrl: String?
        get() = course.category.backgroundUrl

    val personalTraining: Boolean
        get() = course.courseStatus?.courseType?.type == BaseCourseType.PERSONAL

    val isGroupCourse: Boolean
        get() = course.courseStatus?.courseType?.type == BaseCourseType.GROUP

    val category: CategoryDtoNewApi
        get() = course.category

    /**
     * True for a reserved or substituted status, so whenever standbyList is true this is true as
     * well.
     */
    val signedUpIgnoreCourseType: Boolean
        get() = course.courseStatus is CommonCourseStatus.Reserved || course.courseStatus is CommonCourseStatus.Substituted

    val trainerAvatar: String?
        get() = trainer?.photo

    val standbyList: Boolean
        get() = course.courseStatus is CommonCourseStatus.Substituted

    /**
     * Both times must be set for this call. An end before the start yields a negative duration,
     * and 10:00 to 11:30 gives 90 minutes.
     */
    val duration: Duration
        get() = Duration.between(startTime, endTime)

    val personalSignedUp: Boolean
        get() = course.courseStatus?.courseType is CourseTypeContainer.AttendedCourseType.Personal

    /**
     * The safe cast makes this false when the status is missing, when the course type is not a
     * not-attended type, or when its type is null.
     */
    val personalNotSignedUp: Boolean
        get() = (course.courseStatus?.courseType as? CourseTypeContainer.NotAttendedCourseType)?.type?.equals(BaseCourseType.PERSONAL) ?: false

    val groupSignedUp: Boolean
        get() = course.courseStatus?.courseType is CourseTypeContainer.AttendedCourseType.Group

    val groupNotSignedUp: Boolean
        get() = (course.courseStatus?.courseType as? CourseTypeContainer.NotAttendedCourseType)?.type?.equals(BaseCourseType.GROUP) ?: false

    val substituteListPosition: Int?
        get() = course.memberReservationDetails?.substituteListPosition
}
