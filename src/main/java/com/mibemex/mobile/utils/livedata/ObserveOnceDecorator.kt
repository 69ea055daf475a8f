package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * W powiązaniu z metodą [observeOnce] powoduje, iż można odbierać
 * powiadomienia z LiveData tylko raz.
 */
internal class ObserveOnceDecorator<T>(
    private val liveData: LiveData<T>,
    private val delegate: Observer<T>
) : Observer<T> {

    override fun onChanged(t: T) {
        // Removed before delegating, so values set inside the delegate never reach it.
        liveData.removeObserver(this)
        delegate.onChanged(t)
    }
}
