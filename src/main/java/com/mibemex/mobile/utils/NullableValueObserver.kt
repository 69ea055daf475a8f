/*
 * Stores the last value a LiveData delivers; it is null until the first onChanged.
 */
package com.mibemex.mobile.utils

import androidx.lifecycle.Observer

class NullableValueObserver<T> : Observer<T> {
    var value: T? = null
        private set

    override fun onChanged(value: T) {
        this.value = value
    }
}
