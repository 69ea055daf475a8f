/*
 * Builds the payment method selection view model inside a Kodein binding whose context is a
 * Fragment. It looks up its PassesRepository from dkodein without a tag on every invoke, then
 * passes the view model and the binding's Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.payments.change_payment_method.ChangePaymentMethodSelectionViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ChangePaymentMethodSelectionViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> ChangePaymentMethodSelectionViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): ChangePaymentMethodSelectionViewModelImpl {
        // The cast throws ClassCastException if the binding does not implement DKodeinAware.
        with(binding as DKodeinAware) {
        return by(ChangePaymentMethodSelectionViewModelImpl(
                dkodein.Instance(tag = null, type = TT(ChangePaymentMethodSelectionPassesRepositoryTypeReference()))),
                binding.context)
        }
    }
}
