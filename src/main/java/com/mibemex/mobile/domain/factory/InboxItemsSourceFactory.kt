/*
 * Pages inbox items from the API. After each non-empty page arrives, it tells the API which item
 * was last fetched and only then publishes the page. Initial and later loads both go through
 * getInboxItems, which returns a MediatorLiveData. For a non-empty page, that emission waits for
 * the result of the mark request, and a failed mark is only logged.
 */
package com.mibemex.mobile.domain.factory

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.paging.DataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.request.MarkFetchedInboxItemsRequest
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class InboxItemsSourceFactory(
    private val api: Api
): DataSource.Factory<Int, InboxItemDto>() {

    companion object {
        private const val TAG = "n7.InboxItems"
    }

    override fun create(): DataSource<Int, InboxItemDto> {
        return object : StatefulPageKeyedDataSource<InboxItemDto>() {
            override fun loadInitial(params: LoadInitialParams<Int>): LiveData<Resource<List<InboxItemDto>>> {
                return getInboxItems(startIndex, params.requestedLoadSize)
            }

            override fun loadAfter(params: LoadParams<Int>): LiveData<Resource<List<InboxItemDto>>> {
                // As with the instructors source, the later page index is the key plus 2.
                return getInboxItems(params.key + 2, params.requestedLoadSize)
            }
        }
    }

    private fun getInboxItems(page: Int, pageSize: Int): LiveData<Resource<List<InboxItemDto>>> {
        val result = MediatorLiveData<Resource<List<InboxItemDto>>>()
        result.addSource(api.getInboxItems(page, pageSize).createLiveData()) { resource ->
            val items = resource.data?.content
            val preparedResource = items.let {
                Resource(
                    data = it,
                    error = resource.error
                )
            }
            // Null or empty content, including a failed response, is posted at once with no mark
            // request.
            if (items.isNullOrEmpty()) {
                result.postValue(preparedResource)
            } else {
                // The first item's id is sent as the last fetched id, so the page's order decides
                // which item is marked.
                val lastFetchedId = items.first().id
                val markInboxItemsFetchedRequest = MarkFetchedInboxItemsRequest(lastFetchedId)
                result.addSource(api.markFetchedInboxItems(markInboxItemsFetchedRequest).createLiveData()) { markResource ->
                    markResource.error?.run { Log.e(TAG, this.toString()) }
                    // The page is posted whether the mark call succeeded or failed.
                    result.postValue(preparedResource)
                }
            }
        }
        return result
    }
}
