/*
 * Builds a PassesRepository for Kodein from the untagged Api, PassDataCache and UserSession
 * bindings, resolving them one after another from the direct container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.PassDataCache
import com.mibemex.mobile.data.repository.PassesRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object PassesRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> PassesRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<Application>): PassesRepository {
        val receiver = p1 as DKodeinAware
        val api = receiver.dkodein.Instance<Api>(TT<Api>(), null) as Api
        val passDataCache = receiver.dkodein.Instance<PassDataCache>(TT<PassDataCache>(), null) as PassDataCache
        val owner = receiver.dkodein.Instance<UserSession>(TT<UserSession>(), null) as UserSession
        // Argument order must match the constructor: Api, then PassDataCache, then the UserSession
        // held in owner.
        return PassesRepository(api, passDataCache, owner)
    }
}
