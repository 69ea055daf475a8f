/*
 * Captures Repository of a single TrainerDto, separate from the list form.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class TrainerDtoRepositoryTypeRef : TypeReference<Repository<TrainerDto>>()
