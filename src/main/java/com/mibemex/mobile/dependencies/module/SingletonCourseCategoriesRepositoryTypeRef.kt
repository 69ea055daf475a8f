/*
 * Captures CourseCategoriesRepository as a TypeReference so Kodein can read that type at runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.CourseCategoriesRepository
import org.kodein.di.TypeReference

class SingletonCourseCategoriesRepositoryTypeRef : TypeReference<CourseCategoriesRepository>()
