/*
 * Constructs a RegistrationViaBenefitsViewModelImpl for a Fragment-scoped Kodein binding from
 * three container lookups: PassesRepository, BenefitPartnersRepository and UserSession, in that
 * order.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.RegistrationViaBenefitsViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object RegistrationViaBenefitsViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, RegistrationViaBenefitsViewModelImpl> {
    /**
     * Despite the parameter name, each invocation calls the constructor again, so every call
     * produces a new view model.
     */
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): RegistrationViaBenefitsViewModelImpl {
        // The result of `by`, given the view model and the Fragment context, is returned
        // unchanged.
        return `by`(
            RegistrationViaBenefitsViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<PassesRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<BenefitPartnersRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<UserSession>() {
                }), null)
            ),
            singleton.context
        )
    }
}
