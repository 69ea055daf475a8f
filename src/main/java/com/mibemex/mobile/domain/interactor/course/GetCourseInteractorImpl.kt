/*
 * Fetches a club's courses through Api.getCourses, always asking for all classes rather than only
 * reserved ones, and returns the result as LiveData. The first two methods normalise the Resource
 * so observers get either data or an error, with ParseError when neither arrived.
 * fetchSpecificCourse returns the request's LiveData unchanged.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.api.utils.extractSingleCourse
import com.mibemex.mobile.domain.error.ParseError
import com.mibemex.mobile.domain.livedata.utils.map
import org.threeten.bp.LocalDateTime

class GetCourseInteractorImpl(private val api: Api) : GetCourseInteractor {

    /**
     * Only the calendar dates of the bounds reach the request, so any time of day is discarded.
     */
    override fun getAllCourses(
        dateTimeFrom: LocalDateTime,
        dateTimeTo: LocalDateTime,
        clubId: Long
    ): LiveData<Resource<List<CourseDto>>> =
        api
            .getCourses(
                dateTimeFrom = dateTimeFrom.toLocalDate(),
                dateTimeTo = dateTimeTo.toLocalDate(),
                clubId = clubId,
                onlyReservedClasses = false
            )
            .createLiveData()
            .map {
                when {
                    it.error != null -> Resource(error = it.error)
                    it.data != null -> Resource(data = it.data)
                    else -> Resource(error = ParseError())
                }
            }

    /**
     * Queries the single day of dateTime and picks the course with extractSingleCourse using
     * courseId and dateTime; a list without a match also becomes ParseError.
     */
    override fun getSpecificCourse(
        clubId: Long,
        dateTime: LocalDateTime,
        courseId: Long
    ): LiveData<Resource<CourseDto>> =
        api
            .getCourses(
                dateTimeFrom = dateTime.toLocalDate(),
                dateTimeTo = dateTime.toLocalDate(),
                clubId = clubId,
                onlyReservedClasses = false
            )
            .createLiveData()
            .map {
                when {
                    it.error != null -> Resource(error = it.error)
                    it.data != null -> {
                        val course = it.data.extractSingleCourse(courseId, dateTime)
                        if (course != null) Resource(data = course)
                        else Resource(error = ParseError())
                    }
                    else -> Resource(error = ParseError())
                }
            }

    /**
     * Nullable arguments go straight to the request, and the day's list comes back without a
     * course being selected and without empty results being turned into ParseError.
     */
    override fun fetchSpecificCourse(
        courseId: Long?,
        clubId: Long?,
        dateTime: LocalDateTime?
    ): LiveData<Resource<List<CourseDto>>> {
        return api
            .getCourses(
                dateTimeFrom = dateTime?.toLocalDate(),
                dateTimeTo = dateTime?.toLocalDate(),
                clubId = clubId,
                onlyReservedClasses = false
            )
            .createLiveData()
    }
}
