/*
 * Captures Repository of TrainerChallenge, whose type lives in the presentation package, not the
 * data package.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.presentation.screen.schedule.TrainerChallenge
import org.kodein.di.TypeReference

class TrainerChallengeRepositoryTypeRef : TypeReference<Repository<TrainerChallenge>>()
