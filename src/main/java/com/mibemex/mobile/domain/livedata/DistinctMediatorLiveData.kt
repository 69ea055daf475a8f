/*
 * MediatorLiveData that drops any setValue equal to the last accepted value; because the start
 * value is null, an initial null is also dropped.
 */
package com.mibemex.mobile.domain.livedata

import androidx.lifecycle.MediatorLiveData

open class DistinctMediatorLiveData<T> : MediatorLiveData<T>() {
    private var previousValue: T? = null

    override fun setValue(value: T) {
        if (previousValue != value) {
            previousValue = value
            super.setValue(value)
        }
    }
}
