/*
 * Captures MergedRepository with both arguments, single CourseDto and List of CourseDto, kept
 * through erasure for Kodein.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.MergedRepository
import org.kodein.di.TypeReference

class MergedCourseRepositoryTypeRef : TypeReference<MergedRepository<CourseDto, List<CourseDto>>>()
