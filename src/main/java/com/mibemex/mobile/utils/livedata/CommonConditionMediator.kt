/*
 * LiveData whose value is mappingFunc applied to whether every added source's current value passes
 * predicate. Any source change re-checks all sources and stops at the first failure; a source with
 * no value counts as nonSetLiveDataPredicateResult.
 */
package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CommonConditionMediator<T, U>(
    private val predicate: (T) -> Boolean,
    private val mappingFunc: (checkPassed: Boolean) -> U
) : MediatorLiveData<U>() {

    private val sourceSet = mutableSetOf<LiveData<out T>>()

    var nonSetLiveDataPredicateResult = true

    fun addSourceLiveData(source: LiveData<out T>) {
        // Adding the same source twice does nothing, because the set rejects duplicates.
        if (sourceSet.add(source)) {
            addSource(source, ::onSourceLiveDataChanged)
        }
    }

    /**
     * The emitted value is ignored; every source's current value is read again instead.
     */
    private fun onSourceLiveDataChanged(source: T?) {
        var checkPassed = true
        if (sourceSet.isNotEmpty()) {
            for (liveData in sourceSet) {
                val value = liveData.value
                val subCheckPassed =
                    if (value != null) predicate(value) else nonSetLiveDataPredicateResult
                if (!subCheckPassed) {
                    checkPassed = false
                    break
                }
            }
        }
        value = mappingFunc(checkPassed)
    }
}
