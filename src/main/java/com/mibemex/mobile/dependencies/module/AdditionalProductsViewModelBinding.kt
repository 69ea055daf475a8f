/*
 * Creates the additional products view model from three container lookups and passes it, with the
 * owning Fragment, to bindViewModel, whose result the binding returns.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object AdditionalProductsViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> AdditionalProductsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            bindViewModel(
                AdditionalProductsViewModelImpl(
                    instance(),
                    instance(),
                    instance()
                ),
                binding.context
            )
        }
}
