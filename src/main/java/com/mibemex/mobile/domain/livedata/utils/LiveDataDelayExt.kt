/*
 * Time-shifting wrappers for LiveData. delayFirst subscribes to the source only after one delay,
 * so nothing passes through before then. delayAll forwards every value, each one after its own
 * delay. Both run on Main in GlobalScope, so the delays do not follow any lifecycle.
 */
package com.mibemex.mobile.domain.livedata.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> LiveData<T>.delayFirst(delay: Long, unit: TimeUnit = TimeUnit.SECONDS): LiveData<T> {
    val data = MediatorLiveData<T>()
    GlobalScope.launch(Job() + Dispatchers.Main) {
        // Converts the delay to milliseconds; for example, 2 SECONDS becomes 2000.
        delay(TimeUnit.MILLISECONDS.convert(delay, unit))
        // Registering only here, after the delay, means values emitted earlier reach data only if
        // the source still holds them.
        data.addSource(this@delayFirst) {
            data.value = it
        }
    }
    return data
}

fun <T> LiveData<T>.delayAll(delay: Long, unit: TimeUnit = TimeUnit.SECONDS): LiveData<T> {
    val data = MediatorLiveData<T>()
    data.addSource(this@delayAll) {
        // A separate coroutine is launched for each emission, so rapid values each arrive one
        // delay later.
        GlobalScope.launch(Job() + Dispatchers.Main) {
            delay(TimeUnit.MILLISECONDS.convert(delay, unit))
            data.value = it
        }
    }
    return data
}
