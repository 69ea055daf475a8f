/*
 * Registers an observer wrapped in ObserveOnceDecorator together with the source LiveData, either
 * through observeForever or bound to a lifecycle owner.
 */
@file:JvmName("LiveDataObserveOnceExtKt")

package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Deprecated("if you think you need it, you're using LiveData wrong")
fun <T> LiveData<T>.observeOnceAndIgnore() {
    observeOnce {}
}

fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(ObserveOnceDecorator(this, observer))
}

fun <T> LiveData<T>.observeOnce(observer: (T) -> Unit) {
    observeOnce(Observer { observer(it) })
}

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, ObserveOnceDecorator(this, observer))
}

fun <T> LiveData<T>.observeOnce(owner: () -> Lifecycle, observer: (T) -> Unit) {
    // The owner lambda runs each time the lifecycle is requested, not once up front.
    observeOnce(LifecycleOwner { owner() }, Observer { observer(it) })
}
