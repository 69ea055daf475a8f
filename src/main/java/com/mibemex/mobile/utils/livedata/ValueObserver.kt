package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.Observer

/**
 * Obserwator gromadzący ostatnio otrzymaną wartość, z możliwością
 * jej odczytu.
 */
class ValueObserver<T: Any> : Observer<T> {

    /**
     * Reading before the first onChanged throws UninitializedPropertyAccessException.
     */
    lateinit var value: T
        private set

    override fun onChanged(t: T) {
        this.value = t
    }
}
