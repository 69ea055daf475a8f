/*
 * Captures Repository of List of CourseDto, the same type the Alt reference also captures.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class CourseDtoListRepositoryTypeRef : TypeReference<Repository<List<CourseDto>>>()
