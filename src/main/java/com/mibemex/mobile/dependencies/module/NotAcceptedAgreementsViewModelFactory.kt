/*
 * Builds a NotAcceptedAgreementsViewModelImpl from a Fragment-scoped Kodein binding. It resolves
 * the api through ApiTypeReference and the AgreementsRepository through
 * NotAcceptedAgreementsRepositoryRef, then passes the new view model and the binding's context to
 * by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object NotAcceptedAgreementsViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> NotAcceptedAgreementsViewModelImpl {

    /**
     * Both lookups go through dkodein, so an unregistered type makes this call fail before the
     * view model is built.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): NotAcceptedAgreementsViewModelImpl = binding.run {
        by(
            NotAcceptedAgreementsViewModelImpl(
                api = dkodein.Instance(TT(ApiTypeReference())),
                agreementsRepository = dkodein.Instance(TT(NotAcceptedAgreementsRepositoryRef())),
            ),
            context
        )
    }
}
