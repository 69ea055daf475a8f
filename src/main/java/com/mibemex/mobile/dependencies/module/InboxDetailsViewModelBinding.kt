/*
 * Builds the inbox details view model inside a Kodein binding whose context is a Fragment. Each
 * invoke looks up Api, DeepLinkUtils and InboxItemsRepository from dkodein without tags, then
 * passes the view model and the Fragment context to by.
 */
package com.mibemex.mobile.dependencies.module

import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsViewModelImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object InboxDetailsViewModelBinding : (NoArgSimpleBindingKodein<Fragment>) -> InboxDetailsViewModelImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Fragment>): InboxDetailsViewModelImpl {
        with(binding as DKodeinAware) {
        // Positional arguments: the lookup order must match the constructor, which is API, then
        // deep link utilities, then the inbox items repository.
        return by(InboxDetailsViewModelImpl(
                dkodein.Instance(tag = null, type = TT(InboxDetailsApiTypeReference())),
                dkodein.Instance(tag = null, type = TT(InboxDetailsDeepLinkUtilsTypeReference())),
                dkodein.Instance(tag = null, type = TT(InboxDetailsInboxItemsRepositoryTypeReference()))),
                binding.context)
        }
    }
}
