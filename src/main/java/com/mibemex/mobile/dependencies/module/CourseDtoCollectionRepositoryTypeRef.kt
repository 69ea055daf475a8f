/*
 * Captures Repository of Collection of CourseDto, which is a different Kodein type from the List
 * form.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class CourseDtoCollectionRepositoryTypeRef : TypeReference<Repository<Collection<CourseDto>>>()
