/*
 * Requests suggested courses and maps the result, so observers get the list, the request's error,
 * or a ParseError when neither data nor error arrived.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.error.ParseError
import com.mibemex.mobile.domain.livedata.utils.map

class GetSuggestedCoursesInteractorImpl(private val api: Api) : GetSuggestedCoursesInteractor {

    override fun getSuggestedCourses(): LiveData<Resource<List<CourseDto>>> =
        api
            .getSuggestedCourses()
            .createLiveData()
            .map {
                // An empty list still counts as data; only a missing body becomes ParseError.
                when {
                    it.error != null -> Resource(error = it.error)
                    it.data != null -> Resource(data = it.data)
                    else -> Resource(error = ParseError())
                }
            }
}
