/*
 * Creates the profile documents view model by resolving the invoice interactor, user session and
 * API from the container, then passing them to its constructor and handing the instance, with the
 * binding's Fragment, to bindViewModel.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.domain.interactor.invoice.MyInvoicesInteractor
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProfileDocumentsViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> ProfileDocumentsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            // Dependencies are resolved in this order, then passed to the constructor in a different one
            val interactor: MyInvoicesInteractor = instance()
            val session: UserSession = instance()
            val api: Api = instance()
            // Arguments go in the constructor's order (api, interactor, session), not the lookup
            // order; each val's declared type is what selects its lookup.
            bindViewModel(
                ProfileDocumentsViewModelImpl(
                    api,
                    interactor,
                    session
                ),
                binding.context
            )
        }
}
