/*
 * Captures exactly the same generic type as TrainingDtoListRepositoryTypeRef, so the class name
 * alone doesn't separate bindings.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.repository.Repository
import org.kodein.di.TypeReference

class TrainingDtoListRepositoryAltTypeRef : TypeReference<Repository<List<TrainingDto>>>()
