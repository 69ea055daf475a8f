/*
 * Builds the inbox items view model inside a Kodein binding whose context is a Fragment. It looks
 * up its only dependency, InboxItemsRepository, without a tag, then passes the view model and the
 * Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.dashboard.inbox.InboxItemsViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object InboxItemsViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> InboxItemsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): InboxItemsViewModelImpl {
        // The cast throws ClassCastException if the binding is not DKodeinAware.
        with(binding as DKodeinAware) {
        return by(InboxItemsViewModelImpl(
                dkodein.Instance(tag = null, type = TT(InboxItemsInboxItemsRepositoryTypeReference()))),
                binding.context)
        }
    }
}
