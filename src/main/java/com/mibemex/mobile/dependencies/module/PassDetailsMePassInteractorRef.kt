/*
 * Captures MePassInteractor as a Kodein TypeReference, used by PassDetailsViewModelFactory.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.interactor.passes.MePassInteractor
import org.kodein.di.TypeReference

class PassDetailsMePassInteractorRef : TypeReference<MePassInteractor>()
