/*
 * Kodein binding that ignores its context and wraps a new MutableLiveData with no initial value in
 * a LiveDataRepository for TrainerChallenge values, so each invocation yields a separate
 * repository with its own LiveData.
 */
package com.mibemex.mobile.dependencies.module

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.repository.LiveDataRepository
import com.mibemex.mobile.presentation.screen.schedule.TrainerChallenge
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object TrainerChallengeLiveDataRepositoryBinding : (NoArgSimpleBindingKodein<Any>) -> LiveDataRepository<TrainerChallenge> {

    override fun invoke(impl: NoArgSimpleBindingKodein<Any>): LiveDataRepository<TrainerChallenge> = LiveDataRepository(MutableLiveData())
}
