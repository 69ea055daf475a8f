/*
 * Gives Kodein a runtime token for the concrete SpecificTrainerRepository class.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.impl.SpecificTrainerRepository
import org.kodein.di.TypeReference

class SpecificTrainerRepositoryTypeRef : TypeReference<SpecificTrainerRepository>()
