/*
 * Builds a MyInstructorsInteractorImpl from the container's MyInstructorsSourceFactory. As a
 * singleton object implementing the function type, it can be passed straight to provider() in
 * interactorModule, which calls invoke on every retrieval of MyInstructorsInteractor.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.factory.profile.instrucotor.MyInstructorsSourceFactory
import com.mibemex.mobile.domain.interactor.instructors.MyInstructorsInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MyInstructorsInteractorProvider : (NoArgBindingKodein<*>) -> MyInstructorsInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : MyInstructorsInteractorImpl {
       return MyInstructorsInteractorImpl(
           dataSourceFactory = kodein.instance<MyInstructorsSourceFactory>()
       )
   }
}
