/*
 * Creates the products view model from two container lookups and hands it, with the binding's
 * Fragment, to bindViewModel, whose result becomes the binding's value.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.products.ProductsViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProductsViewModelBinding : (NoArgSimpleBindingKodein<out Fragment>) -> ProductsViewModelImpl {
    /**
     * The object is shared, but each invoke call builds a new view model.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            bindViewModel(
                ProductsViewModelImpl(
                    instance(),
                    instance()
                ),
                binding.context
            )
        }
}
