/*
 * Captures exactly the same generic type as CourseDtoListRepositoryTypeRef, so the class name
 * alone doesn't separate bindings.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class CourseDtoListRepositoryAltTypeRef : TypeReference<Repository<List<CourseDto>>>()
