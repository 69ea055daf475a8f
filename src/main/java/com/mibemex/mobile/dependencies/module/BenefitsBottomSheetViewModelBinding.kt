/*
 * Builds a BenefitsBottomSheetViewModelImpl for a Fragment-scoped Kodein binding. It resolves the
 * view model's two dependencies from the container and hands the result to `by` together with the
 * Fragment context.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object BenefitsBottomSheetViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, BenefitsBottomSheetViewModelImpl> {
    /**
     * Each call constructs a new view model. Both dependencies are looked up untagged (null tag)
     * in constructor order: the BenefitPartnersRepository first, then the UserSession.
     */
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): BenefitsBottomSheetViewModelImpl {
        return `by`(
            BenefitsBottomSheetViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<BenefitPartnersRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<UserSession>() {
                }), null)
            ),
            singleton.context
        )
    }
}
