/*
 * Builds a MemberCheckInteractorImpl from the container's RegistrationSourceFactory.
 * interactorModule binds this object under MemberCheckInteractor with provider, so invoke runs on
 * every retrieval, and a missing factory binding fails only then.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.factory.RegistrationSourceFactory
import com.mibemex.mobile.domain.interactor.sign_up.MemberCheckInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MemberCheckInteractorProvider : (NoArgBindingKodein<*>) -> MemberCheckInteractorImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): MemberCheckInteractorImpl {
        return MemberCheckInteractorImpl(
            dataSourceFactory = kodein.instance<RegistrationSourceFactory>()
        )
    }
}
