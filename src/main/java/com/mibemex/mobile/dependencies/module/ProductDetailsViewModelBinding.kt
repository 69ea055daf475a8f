/*
 * Kodein binding function that builds ProductDetailsViewModelImpl for a Fragment context from
 * untagged products and guest repositories. It then passes the view model with the fragment to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ProductDetailsViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> ProductDetailsViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): ProductDetailsViewModelImpl =
        by(
            ProductDetailsViewModelImpl(
                kodein.dkodein.Instance(TT(ProductDetailsProductsRepositoryType), null),
                kodein.dkodein.Instance(TT(ProductDetailsGuestRepositoryType), null)
            ),
            kodein.context
        )
}
