/*
 * Captures the CourseScheduleRepository type as a Kodein TypeReference for lookup at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.CourseScheduleRepository
import org.kodein.di.TypeReference

class MultitonCourseScheduleRepositoryTypeRef : TypeReference<CourseScheduleRepository>()
