/*
 * Captures Repository of List of CourseCategoryDto in full, so Kodein can tell it from other
 * Repository bindings.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.course.CourseCategoryDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class CourseCategoryDtoListRepositoryTypeRef : TypeReference<Repository<List<CourseCategoryDto>>>()
