/*
 * Captures SpecificCourseScheduleRepository as a TypeReference so Kodein can read that type at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificCourseScheduleRepository
import org.kodein.di.TypeReference

class MultitonSpecificCourseScheduleRepositoryTypeRef : TypeReference<SpecificCourseScheduleRepository>()
