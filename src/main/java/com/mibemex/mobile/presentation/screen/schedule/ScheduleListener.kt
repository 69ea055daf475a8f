/*
 * Callback notified when schedule state changes, optionally with the course.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.api.model.course.CourseDto

interface ScheduleListener {
    fun onScheduleStateChanged(course: CourseDto)
    fun onScheduleStateChanged()
}
