/*
 * Declares a single request for the suggested courses, delivered as LiveData.
 */
package com.mibemex.mobile.domain.interactor.course

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.course.CourseDto

interface GetSuggestedCoursesInteractor {

    fun getSuggestedCourses(): LiveData<Resource<List<CourseDto>>>

}
