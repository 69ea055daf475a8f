/*
 * Exposes the repository's paged inbox list and its loading state to the UI, and forwards retry
 * and invalidate to the same paged wrapper, which is obtained from the repository once, on first
 * use of any of them.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.data.repository.InboxItemsRepository
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.PagedListWrapper

class InboxItemsViewModelImpl(
    private val inboxItemsRepository: InboxItemsRepository
) : ViewModel(), InboxItemsViewModel {

    override val inboxItemsLiveData: LiveData<PagedList<InboxItemDto>> by lazy {
        inboxItems.pagedList
    }

    override val loadingState: LiveData<LoadingState> by lazy {
        inboxItems.loadingState
    }

    private val inboxItems: PagedListWrapper<InboxItemDto> by lazy {
        inboxItemsRepository.get()
    }

    /**
     * Read from the repository at construction, not lazily like the other members.
     */
    override val itemsChanged: LiveData<Boolean> = inboxItemsRepository.getItemsChanged()

    override fun retry() {
        inboxItems.retry()
    }

    override fun invalidate() {
        inboxItems.invalidate()
    }
}
