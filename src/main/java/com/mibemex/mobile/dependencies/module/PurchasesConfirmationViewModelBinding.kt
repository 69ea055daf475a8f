/*
 * Kodein binding function that builds PurchasesConfirmationViewModelImpl for a Fragment context
 * from untagged products and passes repositories. It then passes the view model with the fragment
 * to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PurchasesConfirmationViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> PurchasesConfirmationViewModelImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<Fragment>): PurchasesConfirmationViewModelImpl =
        by(
            PurchasesConfirmationViewModelImpl(
                kodein.dkodein.Instance(TT(PurchasesConfirmationProductsRepositoryType), null),
                kodein.dkodein.Instance(TT(PurchasesConfirmationPassesRepositoryType), null)
            ),
            kodein.context
        )
}
