/*
 * Holds back each source value until a suspend function has run on it, then posts the value from a
 * new IO coroutine.
 */
@file:JvmName("LiveDataPrependExtKt")

package com.mibemex.mobile.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <X> LiveData<X>.prepend(func: suspend (X) -> Unit): LiveData<X> {
    val mediator: MediatorLiveData<X> = MediatorLiveData()

    var last: Job? = null
    mediator.addSource(this) {
        val previous = last
        last = GlobalScope
            .launch(Job() + Dispatchers.IO) {
                func(it)
                // Waiting for the previous job keeps the posts in arrival order even when func
                // calls finish out of order.
                previous?.join()
                mediator.postValue(it)
            }
    }
    return mediator
}
