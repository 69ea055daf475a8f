/*
 * Builds a PassDetailsViewModelImpl from a Fragment-scoped Kodein binding. It resolves three
 * dependencies by type token: a PassesRepository, a MePassInteractor and an ErrorHandler. It then
 * hands the view model and the binding's context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PassDetailsViewModelFactory :
    (NoArgSimpleBindingKodein<Fragment>) -> PassDetailsViewModelImpl {

    /**
     * Arguments are named, so each resolved dependency reaches its intended constructor parameter
     * whatever order they are written in.
     */
    override fun invoke(
        binding: NoArgSimpleBindingKodein<Fragment>,
    ): PassDetailsViewModelImpl = binding.run {
        by(
            PassDetailsViewModelImpl(
                passesRepository = dkodein.Instance(TT(PassDetailsPassesRepositoryRef())),
                myPassInteractor = dkodein.Instance(TT(PassDetailsMePassInteractorRef())),
                errorHandler = dkodein.Instance(TT(PassDetailsErrorHandlerRef()))
            ),
            context
        )
    }
}
