/*
 * Builds a MePassInteractorImpl around the container's Api; invoke is called through
 * interactorModule's provider binding, so every retrieval resolves Api anew and returns a new
 * interactor.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.domain.interactor.passes.MePassInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MePassInteractorProvider: (NoArgBindingKodein<*>) -> MePassInteractorImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): MePassInteractorImpl {
        return MePassInteractorImpl(
            api = kodein.instance<Api>()
        )
    }
}
