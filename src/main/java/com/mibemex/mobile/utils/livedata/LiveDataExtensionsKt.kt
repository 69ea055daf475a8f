@file:JvmName("LiveDataExtensionsKt")

package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.Error

/**
 * Last refresh time for each repository, keyed by hash code and shared across the whole process.
 */
private val liveDataQueryTimeMap = HashMap<Int, Long>()

fun <T> LiveData<T>.distinct(): LiveData<T> {
    val outputLiveData = MediatorLiveData<T>()
    outputLiveData.addSource(this) {
        // Equal consecutive values are dropped, and an initial null is never forwarded.
        if (outputLiveData.value != it) {
            outputLiveData.value = it
        }
    }
    return outputLiveData
}

fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    val outputLiveData = MediatorLiveData<T>()
    outputLiveData.addSource(this) {
        if (predicate(it)) {
            outputLiveData.value = it
        }
    }
    return outputLiveData
}

fun Repository<*>.refreshIfNull(): LiveData<Error?>? {
    // Returns null when no refresh starts, and records no timestamp.
    return if (data.value == null) refresh() else null
}

fun Repository<*>.refreshIfOlderThan(seconds: Long): LiveData<Error?>? {
    return if (isOlderThan(seconds)) refreshTimeStamping() else null
}

private fun Repository<*>.refreshTimeStamping(): LiveData<Error?>? {
    liveDataQueryTimeMap[this.hashCode()] = System.currentTimeMillis()
    return refresh()
}

/**
 * True when the repository has no data yet, or its last refresh through refreshIfOlderThan was
 * more than seconds ago (or never happened).
 */
fun Repository<*>.isOlderThan(seconds: Long): Boolean =
    data.value == null ||
        // Example: seconds = 30 is older after more than 30000 ms; with no stored time, 0 is used.
        System.currentTimeMillis() - (liveDataQueryTimeMap[this.hashCode()] ?: 0L) > seconds * 1000
