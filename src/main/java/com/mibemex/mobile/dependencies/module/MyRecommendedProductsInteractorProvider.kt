/*
 * Builds a MyRecommendedProductsInteractorImpl from the container's Api alone. interactorModule
 * registers this object with provider under MyRecommendedProductsInteractor, so each retrieval
 * calls invoke, resolves Api then and returns a new interactor.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.domain.interactor.products.MyRecommendedProductsInteractorImpl
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MyRecommendedProductsInteractorProvider : (NoArgBindingKodein<*>) -> MyRecommendedProductsInteractorImpl {
   override fun invoke(kodein: NoArgBindingKodein<*>) : MyRecommendedProductsInteractorImpl {
       return MyRecommendedProductsInteractorImpl(
           api = kodein.instance<Api>()
       )
   }
}
