/*
 * Creates a CardRegistrationViewModelImpl for a Fragment-scoped Kodein binding, resolving
 * PassesRepository from the container.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.screen.payments.card_registration.CardRegistrationViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Implementing Function1 lets this object stand wherever a function from the binding receiver to
 * the view model is expected.
 */
internal object CardRegistrationViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, CardRegistrationViewModelImpl> {
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): CardRegistrationViewModelImpl {
        // The new view model and the Fragment context go to `by`, whose result is returned.
        return `by`(
            CardRegistrationViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<PassesRepository>() {
                }), null)

            ),
            singleton.context
        )
    }
}
