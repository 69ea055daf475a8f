/*
 * Keeps one value in a MutableLiveData, so callers either read it with get() or observe liveData
 * for changes.
 */
package com.mibemex.mobile.data.cache.impl.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.cache.Cache

open class InMemoryCache<T> : Cache<T> {

    private val mutableLiveData = MutableLiveData<T?>()

    override val liveData: LiveData<T?>
        get() {
            // Setting the value to itself runs setValue, which must happen on the main thread and
            // re-notifies active observers.
            mutableLiveData.value = mutableLiveData.value
            return mutableLiveData
        }

    override fun get(): T? {
        return mutableLiveData.value
    }

    override fun put(data: T?) {
        // postValue applies the write later on the main thread, so get() right after put() may
        // still return the previous value.
        mutableLiveData.postValue(data)
    }

    override fun invalidate() {
        mutableLiveData.postValue(null)
    }

}
