/*
 * Observes LiveData while skipping repeated equal values. Each overload wraps the observer with
 * distinctObservation; the owner-less overloads use observeForever, and the owner overloads follow
 * the owner's lifecycle.
 */
package com.mibemex.mobile.domain.livedata.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeDistinct(observer: Observer<T>) {
    observeDistinct { observer.onChanged(it) }
}

fun <T> LiveData<T>.observeDistinct(observer: (T) -> Unit) {
    observeForever(distinctObservation(observer))
}

fun <T> LiveData<T>.observeDistinct(owner: LifecycleOwner, observer: Observer<T>) {
    observeDistinct(owner) { observer.onChanged(it) }
}

fun <T> LiveData<T>.observeDistinct(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, distinctObservation(observer))
}

/**
 * Each call creates a new wrapper, so every observation keeps its own previousValue. Its first
 * value is compared against null, which means an initial null value is never delivered.
 */
private fun <T> distinctObservation(observer: (T) -> Unit): Observer<T> {
    return object : Observer<T> {
        private var previousValue: T? = null

        override fun onChanged(t: T) {
            if (previousValue != t) {
                previousValue = t
                observer(t)
            }
        }
    }
}
