/*
 * Holds a list of course DTOs in a public, reassignable MutableLiveData with no loading logic.
 */
package com.mibemex.mobile.data.repository.impl

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.model.course.CourseDto

class MemberCourseRepository {
    var memberCourses = MutableLiveData<List<CourseDto>>()
}
