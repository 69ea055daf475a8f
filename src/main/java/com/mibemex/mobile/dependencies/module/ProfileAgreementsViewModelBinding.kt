/*
 * Builds the profile agreements view model inside a Kodein binding whose context is a Fragment. It
 * looks up AgreementsRepository and Api from dkodein without tags, then passes the view model and
 * the Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ProfileAgreementsViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> ProfileAgreementsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): ProfileAgreementsViewModelImpl {
        with(binding as DKodeinAware) {
        // Positional arguments: the agreements repository comes before the API, matching the
        // constructor's parameter order.
        return by(ProfileAgreementsViewModelImpl(
                dkodein.Instance(tag = null, type = TT(ProfileAgreementsAgreementsRepositoryTypeReference())),
                dkodein.Instance(tag = null, type = TT(ProfileAgreementsApiTypeReference()))),
                binding.context)
        }
    }
}
