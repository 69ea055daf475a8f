/*
 * Builds a MyNotificationsInteractorImpl from the container's MyNotificationsSourceFactory. Being
 * internal, the object can be referenced only from the same compilation module; each retrieval of
 * MyNotificationsInteractor calls invoke and gets a new interactor.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.factory.profile.notifications.MyNotificationsSourceFactory
import com.mibemex.mobile.domain.interactor.notifications.MyNotificationsInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MyNotificationsInteractorProvider: (NoArgBindingKodein<*>) -> MyNotificationsInteractorImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): MyNotificationsInteractorImpl {
        return MyNotificationsInteractorImpl(
            dataSourceFactory = kodein.instance<MyNotificationsSourceFactory>()
        )
    }
}
