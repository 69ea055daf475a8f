/*
 * Builds an AgreementsRepository for a Kodein binding by resolving an UpdateProfileInteractor, an
 * Api and a DashboardState from the direct container, then passing them to the constructor in that
 * order.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AgreementsRepositoryBinding : (NoArgSimpleBindingKodein<*>) -> AgreementsRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): AgreementsRepository {
        // Casting the binding context to DKodeinAware exposes dkodein; a context that does not
        // implement it throws ClassCastException here.
        val receiver = p1 as DKodeinAware
        val interactor = receiver.dkodein.Instance<UpdateProfileInteractor>(TT<UpdateProfileInteractor>(), null) as UpdateProfileInteractor
        val api = receiver.dkodein.Instance<Api>(TT<Api>(), null) as Api
        return AgreementsRepository(interactor, api, receiver.dkodein.Instance<DashboardState>(TT<DashboardState>(), null) as DashboardState
        )
    }
}
