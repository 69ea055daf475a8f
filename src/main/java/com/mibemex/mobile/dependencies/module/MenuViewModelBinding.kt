/*
 * Produces a MenuViewModelImpl from a BenefitPartnersRepository and Preferences resolved through
 * the binding's dkodein. It then passes the view model with the Fragment context to `by`.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.BenefitPartnersRepository
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MenuViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, MenuViewModelImpl> {
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): MenuViewModelImpl {
        // If either type has no untagged binding in the container, the lookup fails before the
        // view model is constructed.
        return `by`(
            MenuViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<BenefitPartnersRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<Preferences>() {
                }), null)
            ),
            singleton.context
        )
    }
}
