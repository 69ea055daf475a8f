package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.LiveData

/**
 * Umożliwia pobranie wartości z obiektu LiveData w sposób
 * synchroniczny.
 */
fun <T> LiveData<T>.awaitValue(): T {
    val observer = SynchronousObserver<T>()
    observeOnce(observer)
    // Blocks the caller until the observer receives its first value.
    return observer.get()
}
