/*
 * Type token capturing PassesRepository for the personal trainers purchase binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.TypeReference

internal object PersonalTrainersPassesRepositoryType : TypeReference<PassesRepository>()
