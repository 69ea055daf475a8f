/*
 * Builds the entry activity view model inside a Kodein binding whose context is an
 * AppCompatActivity. It looks up AuthenticatorApi and UserSession from dkodein without tags, then
 * passes the view model and the activity context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.appcompat.app.AppCompatActivity
import com.mibemex.mobile.presentation.screen.EntryActivityViewModel
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object EntryActivityViewModelBinding : (NoArgSimpleBindingKodein<AppCompatActivity>) -> EntryActivityViewModel {
    override fun invoke(binding: NoArgSimpleBindingKodein<AppCompatActivity>): EntryActivityViewModel {
        with(binding as DKodeinAware) {
        // The arguments are positional, so the lookups must follow the constructor's parameter
        // order: authenticator API first, user session second.
        return by(EntryActivityViewModel(
                dkodein.Instance(tag = null, type = TT(EntryActivityAuthenticatorApiTypeReference())),
                dkodein.Instance(tag = null, type = TT(EntryActivityUserSessionTypeReference()))),
                binding.context)
        }
    }
}
