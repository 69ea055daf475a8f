/*
 * Creates a ProductsRepository inside an Application-typed Kodein no-argument binding.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object ProductsRepositoryFactory : (NoArgSimpleBindingKodein<Application>) -> ProductsRepository {
    /**
     * Each instance() call resolves the type of its own constructor parameter, so the two lookups
     * can fetch different bindings.
     */
    override operator fun invoke(singleton: NoArgSimpleBindingKodein<Application>): ProductsRepository =
        ProductsRepository(singleton.instance(), singleton.instance())
}
