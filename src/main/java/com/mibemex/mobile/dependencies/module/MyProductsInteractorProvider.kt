/*
 * Builds a MyProductsInteractorImpl from the container's MyProductsSourceFactory, looked up inside
 * invoke; interactorModule binds it under MyProductsInteractor with provider, so two retrievals
 * share only what the factory binding itself shares.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.factory.products.MyProductsSourceFactory
import com.mibemex.mobile.domain.interactor.products.MyProductsInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MyProductsInteractorProvider : (NoArgBindingKodein<*>) -> MyProductsInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : MyProductsInteractorImpl {
       return MyProductsInteractorImpl(
           dataSourceFactory = kodein.instance<MyProductsSourceFactory>()
       )
   }
}
