/*
 * Lets a MediatorLiveData take only the first value a source emits; the Observer overload passes
 * its callback to the lambda overload.
 */
package com.mibemex.mobile.domain.livedata.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T, S> MediatorLiveData<T>.addDisposableSource(source: LiveData<S>, onChanged: Observer<S>) {
    addDisposableSource(source) {
        onChanged.onChanged(it)
    }
}

fun <T, S> MediatorLiveData<T>.addDisposableSource(source: LiveData<S>, onChanged: (S) -> Unit) {
    addSource(source) {
        // The source is removed before the callback runs, so the callback cannot receive a second
        // value from this source.
        removeSource(source)
        onChanged(it)
    }
}
