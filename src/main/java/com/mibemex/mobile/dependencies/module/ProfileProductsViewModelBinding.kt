/*
 * Creates the products profile view model from two container lookups and hands it, with the
 * binding's Fragment, to bindViewModel, returning what that call returns.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProfileProductsViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> ProfileProductsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            // Both instance() calls infer their types from the constructor's parameters, in order.
            bindViewModel(
                ProfileProductsViewModelImpl(
                    instance(),
                    instance()
                ),
                binding.context
            )
        }
}
