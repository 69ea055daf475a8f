/*
 * Registers the data-layer bindings in a Kodein module: a Preferences implementation backed by a
 * private SharedPreferences file, and six cache interfaces each mapped to its implementation.
 * Every binding is a singleton, built on first retrieval and then shared.
 */
package com.mibemex.mobile.dependencies.module

import android.content.Context
import com.mibemex.mobile.dependencies.applicationScope
import com.mibemex.mobile.data.cache.impl.BenefitsDataCache
import com.mibemex.mobile.data.cache.impl.BenefitsDataCacheImpl
import com.mibemex.mobile.data.cache.impl.FiltersConfigCache
import com.mibemex.mobile.data.cache.impl.FiltersConfigCacheImpl
import com.mibemex.mobile.data.cache.impl.GuestDataCache
import com.mibemex.mobile.data.cache.impl.GuestDataCacheImpl
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.data.cache.impl.MemberCacheImpl
import com.mibemex.mobile.data.cache.impl.PassDataCache
import com.mibemex.mobile.data.cache.impl.PassDataCacheImpl
import com.mibemex.mobile.data.cache.impl.ProductsDataCache
import com.mibemex.mobile.data.cache.impl.ProductsDataCacheImpl
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.preferences.PreferencesImpl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val dataModule = Kodein.Module(
    name = "dataModule"
) {
    // Scoped to applicationScope, so the singleton is held per context object of that scope rather
    // than per container.
    bind<Preferences>() with scoped(applicationScope).singleton {
        // context is the scope's context; the file name decides which stored values are read, so
        // changing it hides earlier settings.
        PreferencesImpl(context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE))
    }

    // The caches are unscoped singletons: one instance per container importing this module.
    bind<MemberCache>() with singleton { MemberCacheImpl() }
    bind<GuestDataCache>() with singleton { GuestDataCacheImpl() }
    bind<PassDataCache>() with singleton { PassDataCacheImpl() }
    bind<ProductsDataCache>() with singleton { ProductsDataCacheImpl() }
    bind<FiltersConfigCache>() with singleton { FiltersConfigCacheImpl() }
    bind<BenefitsDataCache>() with singleton { BenefitsDataCacheImpl() }
}
