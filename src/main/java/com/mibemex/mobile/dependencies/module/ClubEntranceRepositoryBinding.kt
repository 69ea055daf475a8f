/*
 * Constructs a ClubEntranceRepository for Kodein from the untagged Api, ClubEntranceApi and
 * Preferences instances of the binding's direct container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.ClubEntranceApi
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.ClubEntranceRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ClubEntranceRepositoryBinding : (NoArgSimpleBindingKodein<Application>) -> ClubEntranceRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<Application>): ClubEntranceRepository {
        val receiver = p1 as DKodeinAware
        var api = receiver.dkodein.Instance<Api>(TT<Api>(), null) as Api
        val entranceApi = receiver.dkodein.Instance<ClubEntranceApi>(TT<ClubEntranceApi>(), null) as ClubEntranceApi
        // Arguments follow the constructor order Api, ClubEntranceApi, Preferences; Preferences is
        // resolved inline, after the two API lookups, and each result is cast to its expected
        // type.
        return ClubEntranceRepository(api, entranceApi, receiver.dkodein.Instance<Preferences>(TT<Preferences>(), null) as Preferences)
    }
}
