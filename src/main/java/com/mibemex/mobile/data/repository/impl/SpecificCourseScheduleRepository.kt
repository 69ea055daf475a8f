/*
 * Fetches one club's courses for the calendar day of date, then picks a single course by courseId
 * and the full date-time through extractSingleCourse.
 */
package com.mibemex.mobile.data.repository.impl

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.utils.extractSingleCourse
import com.mibemex.mobile.domain.livedata.utils.map
import org.threeten.bp.LocalDateTime
import retrofit2.Call

class SpecificCourseScheduleRepository(
        private val api: Api,
        private val clubId: Long,
        private val date: LocalDateTime,
        private val courseId: Long
) : SimpleMappingApiRepository<CourseDto, List<CourseDto>>() {

    /**
     * Both date arguments get the same day taken from date; its time part is used only later, when
     * the course is selected.
     */
    override fun createCall(): Call<List<CourseDto>> = api.getCourses(date.toLocalDate(),
            date.toLocalDate(),
            clubId,
            false)

    override fun LiveData<Resource<List<CourseDto>>>.mapLiveData(): LiveData<Resource<CourseDto>> = map {
        when {
            it.error != null -> Resource(null, it.error)
            else -> Resource(it.data?.extractSingleCourse(courseId, date), null)
        }
    }
}
