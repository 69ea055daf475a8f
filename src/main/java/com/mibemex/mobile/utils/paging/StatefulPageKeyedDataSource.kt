/*
 * Base class for page-keyed sources whose pages come from subclasses as LiveData of Resource. Each
 * load runs on the main thread, posts a Loading state, waits for the subclass's LiveData through
 * observeOnce, and then either passes the data to the paging callback or stores a retry action.
 * onRequestEnd then posts Loaded or Error. Pages are keyed by consecutive integers starting at
 * startIndex, and only forward loading is done.
 */
package com.mibemex.mobile.utils.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.PagingError
import com.mibemex.mobile.utils.livedata.observeOnce

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class StatefulPageKeyedDataSource<Value> :
    PageKeyedDataSource<Int, Value>(), CoroutineScope {

    open val startIndex = 0

    override val coroutineContext: CoroutineContext =
        Job() + Dispatchers.Main

    private var retryAction: (() -> Unit)? = null

    val networkState: MutableLiveData<LoadingState> = MutableLiveData()

    /**
     * Runs the action stored by the last failed load at most once and then clears it; returns null
     * when no failure is pending.
     */
    fun retry(): Unit? {
        val result = retryAction?.invoke()
        retryAction = null
        return result
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Value>
    ) {
        launch {
            loadInitial(params).run {
                networkState.postValue(LoadingState.Loading.Initial)
                observeOnce {
                    if (it.error != null) {
                        // On failure the callback is not called, so paging waits until retry
                        // repeats this load with the same params and callback.
                        retryAction = { loadInitial(params, callback) }
                    } else {
                        // The previous key is startIndex and the next key is startIndex + 1; with
                        // startIndex 0, the first loadAfter asks for key 1.
                        callback.onResult(it.data ?: emptyList(), startIndex, startIndex + 1)
                    }
                    onRequestEnd(it, startIndex, params.requestedLoadSize)
                }
            }
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Value>
    ) {
        launch {
            // A null LiveData from the subclass ends paging: no state is posted and the callback
            // is never called.
            loadAfter(params)?.run {
                networkState.postValue(LoadingState.Loading.After)
                observeOnce {
                    if (it.error != null) {
                        retryAction = { loadAfter(params, callback) }
                    } else {
                        callback.onResult(it.data ?: emptyList(), params.key + 1)
                    }
                    onRequestEnd(it, params.key, params.requestedLoadSize)
                }
            }
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Value>
    ) {
        // nop
    }

    fun onRequestEnd(resource: Resource<*>?, key: Int, loadSize: Int) {
        if (resource?.error == null) {
            networkState.postValue(LoadingState.Loaded)
        } else {
            networkState.postValue(
                LoadingState.Error(PagingError(resource.error, key, loadSize))
            )
        }
    }

    abstract fun loadInitial(params: LoadInitialParams<Int>): LiveData<Resource<List<Value>>>

    abstract fun loadAfter(params: LoadParams<Int>): LiveData<Resource<List<Value>>>?
}
