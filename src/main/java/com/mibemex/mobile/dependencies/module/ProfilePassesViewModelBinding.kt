/*
 * Creates the passes profile view model from two container lookups and passes it, with the
 * binding's Fragment, to bindViewModel, returning that call's result.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProfilePassesViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> ProfilePassesViewModelImpl {
    /**
     * Each call constructs a fresh view model before bindViewModel receives it.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            bindViewModel(
                ProfilePassesViewModelImpl(
                    instance(),
                    instance()
                ),
                binding.context
            )
        }
}
