/*
 * Captures Repository of a single TrainingDto, separate from the list form.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class TrainingDtoRepositoryTypeRef : TypeReference<Repository<TrainingDto>>()
