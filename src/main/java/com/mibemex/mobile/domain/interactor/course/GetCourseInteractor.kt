/*
 * Declares course lookups for a club: every course in a date range, one course picked by id and
 * date-time, and the unfiltered course list for one day.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.course.CourseDto
import org.threeten.bp.LocalDateTime

interface GetCourseInteractor {

    fun getAllCourses(
        dateTimeFrom: LocalDateTime,
        dateTimeTo: LocalDateTime,
        clubId: Long
    ): LiveData<Resource<List<CourseDto>>>

    fun getSpecificCourse(
        clubId: Long,
        dateTime: LocalDateTime,
        courseId: Long
    ): LiveData<Resource<CourseDto>>

    fun fetchSpecificCourse(
        courseId: Long?,
        clubId: Long?,
        dateTime: LocalDateTime?
    ): LiveData<Resource<List<CourseDto>>>
}
