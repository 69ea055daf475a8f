/*
 * Builds a ConsentsInfoViewModelImpl from a Fragment-scoped Kodein binding. It looks up an
 * AgreementsRepository and a Preferences instance by their type tokens, then passes the result
 * with the binding's context through by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.dashboard.consents_info.ConsentsInfoViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ConsentsInfoViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> ConsentsInfoViewModelImpl {

    /**
     * Both lookups run during this call, so each binding they need must already be registered when
     * the factory runs.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): ConsentsInfoViewModelImpl = binding.run {
        by(
            ConsentsInfoViewModelImpl(
                agreementsRepository = dkodein.Instance(TT(ConsentsInfoAgreementsRepositoryRef())),
                prefs = dkodein.Instance(TT(ConsentsInfoPreferencesRef()))
            ),
            context
        )
    }
}
