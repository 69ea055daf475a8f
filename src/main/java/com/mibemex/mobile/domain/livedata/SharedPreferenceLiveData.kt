/*
 * Mirrors one SharedPreferences key as LiveData: it reads the key through valueProvider when it
 * becomes active, then re-reads whenever that key changes, listening only while it has active
 * observers.
 */
package com.mibemex.mobile.domain.livedata

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class SharedPreferenceLiveData<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val valueProvider: () -> T
): LiveData<T>(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onActive() {
        // Re-reads on each activation because changes made while inactive were not heard.
        value = valueProvider()
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if(key == this.key) {
            value = valueProvider()
        }
    }

}
