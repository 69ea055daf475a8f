/*
 * Builds a GuestRepository around the untagged GuestDataCache resolved from the binding's direct
 * container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.cache.impl.GuestDataCache
import com.mibemex.mobile.data.repository.GuestRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object GuestRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> GuestRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<Application>): GuestRepository {
        val receiver = p1 as DKodeinAware
        // The cast on the lookup result throws ClassCastException if the container returns another
        // type.
        val guestDataCache = receiver.dkodein.Instance<GuestDataCache>(TT<GuestDataCache>(), null) as GuestDataCache
        return GuestRepository(guestDataCache)
    }
}
