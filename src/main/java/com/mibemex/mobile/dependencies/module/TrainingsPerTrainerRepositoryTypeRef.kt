/*
 * Gives Kodein a runtime token for the concrete TrainingsPerTrainerRepository class.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.TrainingsPerTrainerRepository
import org.kodein.di.TypeReference

class TrainingsPerTrainerRepositoryTypeRef : TypeReference<TrainingsPerTrainerRepository>()
