/*
 * Assembles a ClubEntranceViewModelImpl from three container lookups (Preferences,
 * ClubEntranceRepository and UserSession). It returns the view model through `by` together with
 * the binding's Fragment context.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.ClubEntranceRepository
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceViewModelImpl
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ClubEntranceViewModelBinding : Function1<NoArgSimpleBindingKodein<out Fragment>, ClubEntranceViewModelImpl> {
    override fun invoke(singleton: NoArgSimpleBindingKodein<out Fragment>): ClubEntranceViewModelImpl {
        // The anonymous TypeReference subclasses keep each dependency's full type at runtime so
        // Kodein can match the binding. The order of the lookups must follow the constructor's
        // parameter order, and the null tag selects untagged bindings.
        return `by`(
            ClubEntranceViewModelImpl(
                singleton.dkodein.Instance(TT(object : TypeReference<Preferences>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<ClubEntranceRepository>() {
                }), null),
                singleton.dkodein.Instance(TT(object : TypeReference<UserSession>() {
                }), null)
            ),
            singleton.context
        )
    }
}
