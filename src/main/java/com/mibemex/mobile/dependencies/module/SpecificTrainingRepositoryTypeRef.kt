/*
 * Gives Kodein a runtime token for the concrete SpecificTrainingRepository class.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificTrainingRepository
import org.kodein.di.TypeReference

class SpecificTrainingRepositoryTypeRef : TypeReference<SpecificTrainingRepository>()
