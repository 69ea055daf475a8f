/*
 * Pairs a live paged list with the network state of the data source behind its current list;
 * invalidate and retry are sent to that source and do nothing while no list exists.
 */
package com.mibemex.mobile.utils.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.mibemex.mobile.domain.livedata.utils.switchMap

data class PagedListWrapper<T>(val pagedList: LiveData<PagedList<T>>) {
    /**
     * Each new list, such as the one made after invalidate, switches this state to the new
     * source's networkState. A source of another type gives a state that never emits.
     */
    val loadingState: LiveData<LoadingState> = pagedList.switchMap {
        getDataSource()?.networkState ?: MutableLiveData()
    }

    private fun getDataSource(): StatefulPageKeyedDataSource<T>? =
        pagedList.value?.dataSource as? StatefulPageKeyedDataSource<T>

    fun invalidate() {
        getDataSource()?.invalidate()
    }

    fun retry() {
        getDataSource()?.retry()
    }
}
