/*
 * Loads one club's course schedule for a single calendar month, asking the API to include both
 * trainer and club schedules.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.course.CourseDto
import org.threeten.bp.YearMonth
import retrofit2.Call

class CourseScheduleRepository(
    private val api: Api,

    private val clubId: Long,

    private val yearMonth: YearMonth
) : SimpleApiRepository<List<CourseDto>>() {
    override fun createCall(): Call<List<CourseDto>> {
        return api.getCourseSchedule(
            clubId,
            yearMonth.atDay(1),
            yearMonth.atEndOfMonth(),
            showTrainerSchedule = true,
            showClubSchedule = true
        )
    }
}
