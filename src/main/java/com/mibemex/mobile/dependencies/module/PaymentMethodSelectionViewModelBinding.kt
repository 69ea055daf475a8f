/*
 * Creates a PaymentMethodSelectionViewModelImpl whose only dependency, PassesRepository, is
 * retrieved from the binding's dkodein with no tag.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PaymentMethodSelectionViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, PaymentMethodSelectionViewModelImpl> {
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): PaymentMethodSelectionViewModelImpl {
        // The Fragment from singleton.context travels alongside the new view model into `by`, and
        // whatever `by` returns is the binding's result.
        return `by`(
            PaymentMethodSelectionViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<PassesRepository>() {
                }), null)

            ),
            singleton.context
        )
    }
}
