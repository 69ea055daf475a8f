/*
 * Builds a CartViewModelImpl from a Fragment-scoped Kodein binding. It gets the ProductsRepository
 * through CartProductsRepositoryRef, then passes the new view model and the binding's context to
 * by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.passes.pass_cart.CartViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CartViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> CartViewModelImpl {

    /**
     * Runs inside the binding, so dkodein, context and by all come from it; whatever by returns is
     * the factory's result.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): CartViewModelImpl = binding.run {
        by(
            CartViewModelImpl(
                productsRepository = dkodein.Instance(TT(CartProductsRepositoryRef())),
            ),
            context
        )
    }
}
