/*
 * Supplies OfferSelectionViewModelImpl to a Fragment-scoped Kodein binding, injecting
 * PassesRepository and ErrorHandler looked up untagged from the container.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.screen.passes.offer_selection.OfferSelectionViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object OfferSelectionViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, OfferSelectionViewModelImpl> {
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): OfferSelectionViewModelImpl {
        // Arguments are evaluated left to right, so PassesRepository is resolved before
        // ErrorHandler. The argument order must follow the constructor's parameters.
        return `by`(
            OfferSelectionViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<PassesRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<ErrorHandler>() {
                }), null)
            ),
            singleton.context
        )
    }
}
