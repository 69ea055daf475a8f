/*
 * Captures Repository of List of TrainerDto with its element type intact.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class TrainerDtoListRepositoryTypeRef : TypeReference<Repository<List<TrainerDto>>>()
