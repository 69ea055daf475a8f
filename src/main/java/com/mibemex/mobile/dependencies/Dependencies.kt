/*
 * Builds the app's single Kodein container lazily, so no binding is resolved until the first
 * lookup. The container merges the scope translators with nine binding modules. Because every
 * module is imported into one container, a type bound twice across them makes that build fail
 * rather than silently override.
 */
package com.mibemex.mobile.dependencies

import com.mibemex.mobile.dependencies.module.apiModule
import com.mibemex.mobile.dependencies.module.dataModule
import com.mibemex.mobile.dependencies.module.factoryModule
import com.mibemex.mobile.dependencies.module.interactorModule
import com.mibemex.mobile.dependencies.module.rateModule
import com.mibemex.mobile.dependencies.module.repositoryModule
import com.mibemex.mobile.dependencies.module.timeModule
import com.mibemex.mobile.dependencies.module.uiModule
import com.mibemex.mobile.dependencies.module.viewModelModule

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Define dependencies for dependency injection.
 *
 * use [Kodein.lazy] DSL to initialize the [Kodein] instance only when
 * needed for the first time
 */
val dependencies: LazyKodein = Kodein.lazy {
    import(scopeTranslators)
    import(dataModule)
    import(uiModule)
    import(apiModule)
    import(repositoryModule)
    import(factoryModule)
    import(viewModelModule)
    import(interactorModule)
    import(timeModule)
    import(rateModule)
}

/**
 * Returns the same lazy container; Java callers reach it as dependenciesKodein() instead of the
 * default getter name.
 */
@JvmName("dependenciesKodein") fun getDependencies(): LazyKodein = dependencies
