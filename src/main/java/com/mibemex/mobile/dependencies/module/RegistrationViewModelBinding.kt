/*
 * Builds the registration view model inside a Kodein binding whose context is a Fragment. Each
 * invoke looks up four dependencies from dkodein without tags: AgreementsRepository,
 * PassesRepository, LoginSocialInteractor and UserSession. It then passes the view model and the
 * Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.registration.RegistrationViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object RegistrationViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> RegistrationViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): RegistrationViewModelImpl {
        with(binding as DKodeinAware) {
        // The arguments are positional, so this lookup order must stay aligned with the
        // constructor's parameter list. Swapping two lookups of different types would fail to
        // compile.
        return by(RegistrationViewModelImpl(
                dkodein.Instance(tag = null, type = TT(RegistrationAgreementsRepositoryTypeReference())),
                dkodein.Instance(tag = null, type = TT(RegistrationPassesRepositoryTypeReference())),
                dkodein.Instance(tag = null, type = TT(RegistrationLoginSocialInteractorTypeReference())),
                dkodein.Instance(tag = null, type = TT(RegistrationUserSessionTypeReference()))),
                binding.context)
        }
    }
}
