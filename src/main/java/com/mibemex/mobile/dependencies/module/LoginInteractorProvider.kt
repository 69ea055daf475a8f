/*
 * Builds a LoginInteractorImpl from the container's LoginSourceFactory and UserSession. Both are
 * looked up on every retrieval through interactorModule's provider, so each new interactor gets
 * whatever those bindings yield at that moment.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.factory.login.LoginSourceFactory
import com.mibemex.mobile.domain.interactor.login.LoginInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object LoginInteractorProvider : (NoArgBindingKodein<*>) -> LoginInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>): LoginInteractorImpl {
       return LoginInteractorImpl(
           dataSourceFactory = kodein.instance<LoginSourceFactory>(),
            userSession = kodein.instance<UserSession>()
       )
   }
}
