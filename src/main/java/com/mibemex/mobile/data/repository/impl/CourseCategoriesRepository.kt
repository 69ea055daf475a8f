/*
 * Loads course categories as DTOs; createCall gives the SimpleApiRepository base the API call that
 * fetches them.
 */
package com.mibemex.mobile.data.repository.impl

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.model.course.CourseCategoryDto

class CourseCategoriesRepository(
    private val api: Api
) : SimpleApiRepository<List<CourseCategoryDto>>() {
    override fun createCall() = api.getCourseCategories()
}
