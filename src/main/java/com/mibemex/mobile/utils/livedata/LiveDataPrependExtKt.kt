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

    mediator.addSource(this) {
        GlobalScope
            .launch(Job() + Dispatchers.IO) {
                func(it)
                mediator.postValue(it)
            }
    }
    return mediator
}
