/*
 * Creates the invitation view model from two container lookups and passes it, with the binding's
 * Fragment, to bindViewModel, returning what that call returns.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.invitation.InvitationViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object InvitationViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> InvitationViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            bindViewModel(
                InvitationViewModelImpl(
                    instance(),
                    instance()
                ),
                binding.context
            )
        }
}
