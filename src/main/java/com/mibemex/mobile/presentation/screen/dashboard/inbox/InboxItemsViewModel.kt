/*
 * The fragment observes paged items, the loading state and a changed flag that makes it call
 * invalidate(). retry() repeats a failed load.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.utils.paging.LoadingState

interface InboxItemsViewModel {

  val inboxItemsLiveData: LiveData<PagedList<InboxItemDto>>
  val loadingState: LiveData<LoadingState>
  val itemsChanged: LiveData<Boolean>
  fun invalidate()
  fun retry()
}
