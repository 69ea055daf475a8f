/*
 * Builds a MyInvoicesInteractorImpl whose only dependency, a MyInvoicesSourceFactory, is resolved
 * from the container inside invoke; interactorModule registers it with provider, so each
 * MyInvoicesInteractor lookup produces a new instance.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.factory.invoice.MyInvoicesSourceFactory
import com.mibemex.mobile.domain.interactor.invoice.MyInvoicesInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MyInvoicesInteractorProvider : (NoArgBindingKodein<*>) -> MyInvoicesInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : MyInvoicesInteractorImpl {
       return MyInvoicesInteractorImpl(
           dataSourceFactory = kodein.instance<MyInvoicesSourceFactory>()
       )
   }
}
