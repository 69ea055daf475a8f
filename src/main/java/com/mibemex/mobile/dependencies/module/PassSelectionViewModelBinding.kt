/*
 * Builds the pass selection view model inside a Kodein binding whose context is a Fragment. Each
 * invoke looks up ViewRouter, ErrorHandler and PassesRepository from dkodein without tags, then
 * passes the view model and the Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.passes.pass_selection.PassSelectionViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object PassSelectionViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> PassSelectionViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): PassSelectionViewModelImpl {
        with(binding as DKodeinAware) {
        // Positional arguments: the order must match the constructor, which is router, then error
        // handler, then passes repository.
        return by(PassSelectionViewModelImpl(
                dkodein.Instance(tag = null, type = TT(PassSelectionViewRouterTypeReference())),
                dkodein.Instance(tag = null, type = TT(PassSelectionErrorHandlerTypeReference())),
                dkodein.Instance(tag = null, type = TT(PassSelectionPassesRepositoryTypeReference()))),
                binding.context)
        }
    }
}
