/*
 * Captures Repository of List of TrainingDto, the same type the Alt reference also captures.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class TrainingDtoListRepositoryTypeRef : TypeReference<Repository<List<TrainingDto>>>()
