/*
 * Models a course status as one of three closed cases, each a parcelable data class that narrows
 * the shared courseType to a more specific container subtype and passes both values to the base
 * constructor.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

sealed class CommonCourseStatus(
    @Json(name = "courseStatus")
    open val courseType: CourseTypeContainer,
    open val attendanceToggleable: Boolean
) : Parcelable {
    @Parcelize
    data class Reserved(
        override val courseType: CourseTypeContainer.AttendedCourseType,
        override val attendanceToggleable: Boolean
    ) : CommonCourseStatus(courseType, attendanceToggleable)

    @Parcelize
    data class NotAttended(
        override val courseType: CourseTypeContainer.NotAttendedCourseType,
        override val attendanceToggleable: Boolean
    ) : CommonCourseStatus(courseType, attendanceToggleable)

    /**
     * Substituted accepts only the Group form of an attended course type, so a substitution cannot
     * carry any other course kind.
     */
    @Parcelize
    data class Substituted(
        override val courseType: CourseTypeContainer.AttendedCourseType.Group,
        override val attendanceToggleable: Boolean
    ) : CommonCourseStatus(courseType, attendanceToggleable)
}
