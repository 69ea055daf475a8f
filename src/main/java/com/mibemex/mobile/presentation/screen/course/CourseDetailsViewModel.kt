/*
 * Defines what the course details screen needs from its view model. It holds the shown course, its
 * suggested courses, the state of the action button and the error signals. SingleLiveEvent fields
 * carry one-shot UI events, and MutableLiveData fields carry state the screen observes.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.CalendarEventAction
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.utils.livedata.SingleLiveEvent

interface CourseDetailsViewModel {
    var coursesItem: CourseDto?
    var calendarEventAction: CalendarEventAction

    val errorFreeSuggestedCourses: MutableLiveData<List<CourseDto>>
    val errorFreeCourseInstance: MutableLiveData<CourseDto>

    val preloaderButtonState: MutableLiveData<PreloaderButtonState>
    val showNotImplementedMessage: SingleLiveEvent<String>
    /**
     * The status argument defaults to null, so a caller can retry without passing one.
     */
    fun retryDataFetch(courseStatus: CommonCourseStatus? = null)
    fun provideExternalCourseInstance(courseItem: CourseDto)
    fun toggleCourseAttendance(context: Context?)
    val showErrorScreen: MutableLiveData<Boolean>
    val courseStatusChanged: MutableLiveData<CommonCourseStatus>
    val reservationId: Long?
    val showConfirmLeavingCourseDialog: SingleLiveEvent<Unit>
    fun confirmLeavingCourse()
    val leaveCourseNoReservationIdError: SingleLiveEvent<Unit>
    val blockedClassError: LiveData<Unit>
}
