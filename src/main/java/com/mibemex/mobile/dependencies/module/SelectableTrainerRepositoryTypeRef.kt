/*
 * Captures SelectableRefreshApiRepository with TrainerDto and Long as arguments, so Kodein keeps
 * both type parameters.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.repository.impl.SelectableRefreshApiRepository
import org.kodein.di.TypeReference

class SelectableTrainerRepositoryTypeRef : TypeReference<SelectableRefreshApiRepository<TrainerDto, Long>>()
