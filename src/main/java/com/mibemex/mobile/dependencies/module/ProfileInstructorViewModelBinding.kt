/*
 * Creates the instructor profile view model from a single container lookup and passes it, with the
 * binding's Fragment, to bindViewModel, returning that call's result.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment

import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorViewModelImpl

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ProfileInstructorViewModelBinding :
    (NoArgSimpleBindingKodein<out Fragment>) -> ProfileInstructorViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<out Fragment>) =
        with(binding as DKodeinAware) {
            // instance() infers its type from the sole constructor parameter.
            bindViewModel(
                ProfileInstructorViewModelImpl(instance()),
                binding.context
            )
        }
}
