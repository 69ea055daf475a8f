/*
 * Type token capturing PassesRepository for the personal training binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal object PersonalTrainingPassesRepositoryType : TypeReference<PassesRepository>()
