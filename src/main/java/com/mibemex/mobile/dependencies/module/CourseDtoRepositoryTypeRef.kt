/*
 * Captures Repository of a single CourseDto, separate from the list and collection forms.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class CourseDtoRepositoryTypeRef : TypeReference<Repository<CourseDto>>()
