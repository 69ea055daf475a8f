/*
 * Builds an AddAvatarInteractorImpl from the container's Api; interactorModule hands this object
 * to provider(), so invoke runs and looks up Api on each retrieval.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.domain.interactor.account.AddAvatarInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AddAvatarInteractorProvider : (NoArgBindingKodein<*>) -> AddAvatarInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : AddAvatarInteractorImpl {
       return AddAvatarInteractorImpl(
           api = kodein.instance<Api>()
       )
   }
}
