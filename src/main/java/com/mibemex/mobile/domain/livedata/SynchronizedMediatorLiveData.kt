/*
 * MediatorLiveData that holds back emissions until every added source has fired since the last
 * reset. Each source gets a wrapper observer that marks itself in map before running the caller's
 * callback. That callback's setValue stores the value and passes it on only when all marks are
 * true, and even then the inherited distinct check applies.
 */
package com.mibemex.mobile.domain.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class SynchronizedMediatorLiveData<T>(
    private val eraseStateAfterUpdate: Boolean = false
) : DistinctMediatorLiveData<T>() {
    private var value: T? = null

    /**
     * Returns the latest stored value, even one that was held back.
     */
    override fun getValue(): T? = value

    override fun setValue(value: T) {
        this.value = value
        // Emit only once every registered source has delivered a value
        if (map.values.all { it }) {
            if(eraseStateAfterUpdate) eraseState()
            super.setValue(value)
        }
    }

    private var map: MutableMap<Observer<*>, Boolean> = HashMap()

    override fun <S> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        super.addSource(source, object : Observer<S> {
            init {
                map[this] = false
            }

            override fun onChanged(value: S) {
                // The mark is set before the callback runs, so a setValue inside it already counts
                // this source: when A fires and then B fires, B's update emits.
                map[this] = true
                onChanged.onChanged(value)
            }
        })
    }

    fun eraseState() {
        map = map.mapValues { false }.toMutableMap()
    }
}
