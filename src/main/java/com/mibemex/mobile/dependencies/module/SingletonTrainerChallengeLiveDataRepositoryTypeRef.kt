/*
 * Keeps the LiveDataRepository type together with its TrainerChallenge argument, which a plain
 * class literal would lose at runtime through erasure.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.LiveDataRepository
import com.mibemex.mobile.presentation.screen.schedule.TrainerChallenge
import org.kodein.di.TypeReference

class SingletonTrainerChallengeLiveDataRepositoryTypeRef : TypeReference<LiveDataRepository<TrainerChallenge>>()
