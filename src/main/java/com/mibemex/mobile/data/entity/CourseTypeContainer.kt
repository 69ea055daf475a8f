/*
 * Wraps a course's BaseCourseType so callers can tell attended courses, which also carry group or
 * personal enrolment data, from not-attended ones, which carry only the type; all subclasses are
 * Parcelable.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

sealed class CourseTypeContainer(@Json(name = "baseCourseType") open val type: BaseCourseType?) : Parcelable {
    /**
     * Group and Personal fix the type to GROUP or PERSONAL, so only their status data varies.
     */
    sealed class AttendedCourseType(@Json(name = "courseType") override val type: BaseCourseType?) :
        CourseTypeContainer(type), Parcelable {

        @Parcelize
        data class Group(val courseStatusData: EnrolledGroupData?) :
            AttendedCourseType(BaseCourseType.GROUP)

        @Parcelize
        data class Personal(val courseStatusData: EnrolledPersonalData?) :
            AttendedCourseType(BaseCourseType.PERSONAL)
    }

    @Parcelize
    data class NotAttendedCourseType(override val type: BaseCourseType?) :
        CourseTypeContainer(type)
}
