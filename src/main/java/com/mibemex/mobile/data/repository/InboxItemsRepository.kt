/*
 * Builds paged lists of inbox items from a data source factory and exposes a boolean LiveData that
 * tells observers to reload.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.domain.factory.InboxItemsSourceFactory
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class InboxItemsRepository(
    private val dataSourceFactory: InboxItemsSourceFactory
) {

    private val _itemsChanged = MutableLiveData<Boolean>()

    /**
     * Each call builds a new wrapper with pages of four items, and nothing is shared between
     * calls.
     */
    fun get(): PagedListWrapper<InboxItemDto> =
        PagedListWrapperBuilder<InboxItemDto>(dataSourceFactory)
            .setPageSize(PAGE_SIZE)
            .build()

    fun getItemsChanged() = _itemsChanged as LiveData<Boolean>

    fun refreshData() {
        // postValue can be called from any thread. Only true is ever posted, so each emission acts
        // purely as a reload signal.
        _itemsChanged.postValue(true)
    }

    companion object {
        private const val PAGE_SIZE = 4
    }

}
