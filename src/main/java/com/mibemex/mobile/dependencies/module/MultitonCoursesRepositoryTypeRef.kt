/*
 * Subclassing TypeReference keeps the CoursesRepository type readable by Kodein at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.CoursesRepository
import org.kodein.di.TypeReference

class MultitonCoursesRepositoryTypeRef : TypeReference<CoursesRepository>()
