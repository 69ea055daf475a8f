/*
 * Creates the notifications profile view model from one container lookup and hands it, with the
 * binding's Fragment, to bindViewModel, whose result the binding yields.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.profile.notification.ProfileNotificationsViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProfileNotificationsViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> ProfileNotificationsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            // binding.context is the Fragment this binding is scoped to.
            bindViewModel(
                ProfileNotificationsViewModelImpl(instance()),
                binding.context
            )
        }
}
