/*
 * Declares how to start enrolling in a course and observe, as LiveData, the reservation status it
 * finally yields or an error.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.ReservationStatusDto
import com.mibemex.mobile.data.api.request.EnrollInCourseRequest

interface EnrollInCourseInteractor {

    fun enrollInCourse(courseId: Long?, request: EnrollInCourseRequest):
            LiveData<Resource<ReservationStatusDto>>
}
