/*
 * Builds a CreditCardRegistrationViewModelImpl from a Fragment-scoped Kodein binding. The binding
 * supplies the PassesRepository, found through CreditCardRegistrationPassesRepositoryRef, and the
 * context that by receives with the new view model.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration.CreditCardRegistrationViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CreditCardRegistrationViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> CreditCardRegistrationViewModelImpl {

    /**
     * Resolves the repository each time it is called, and returns whatever by yields for the new
     * instance and the context.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): CreditCardRegistrationViewModelImpl = binding.run {
        by(
            CreditCardRegistrationViewModelImpl(
                passesRepository = dkodein.Instance(TT(CreditCardRegistrationPassesRepositoryRef())),
            ),
            context
        )
    }
}
