/*
 * Builds an UpdateProfileInteractorImpl from the container's Api and MemberCache, both resolved
 * inside invoke. interactorModule binds it through a TT type token with provider, so every
 * retrieval constructs a new interactor from the current bindings.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object UpdateProfileInteractorProvider : (NoArgBindingKodein<*>) -> UpdateProfileInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : UpdateProfileInteractorImpl {
       return UpdateProfileInteractorImpl(
           api = kodein.instance<Api>(),
           cache = kodein.instance<MemberCache>()
       )
   }
}
