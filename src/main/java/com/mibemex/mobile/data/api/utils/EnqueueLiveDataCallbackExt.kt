package com.mibemex.mobile.data.api.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.api.callback.LiveDataCallback
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.livedata.utils.addDisposableSource
import com.mibemex.mobile.utils.livedata.observeOnce

import retrofit2.Call

/**
 * The request is enqueued right away, not on first observation. The returned LiveData cancels it
 * once it loses its last active observer. R is the data type the caller reads, T or a supertype
 * of it (for example T?).
 */
@Suppress("UNCHECKED_CAST")
fun <T : R, R> Call<T>.createLiveData(): LiveData<Resource<R>> {
    val callMediator = getCallMediator(this)

    val callback = LiveDataCallback<T>()
    this.enqueue(callback)

    // The mediator re-emits every result from the callback, and observers only ever see the
    // mediator.
    callMediator.addDisposableSource(callback.liveData) { resource ->
        callMediator.value = resource
    }
    return callMediator as LiveData<Resource<R>>
}

/**
 * Вернет MediatorLiveData с обработкой остановки отслеживания результата
 * Если нет обзёров - отменяет запрос
 */
private fun <T> getCallMediator(call: Call<T>): MediatorLiveData<Resource<T>> {
    return object : MediatorLiveData<Resource<T>>() {
        override fun onInactive() {
            super.onInactive()
            // Runs when active observers drop to zero. A cancelled Retrofit call is not restarted
            // if observers come back.
            call.cancel()
        }
    }
}

/**
 * Использовать когда уже имеется LiveData<Resource<D>>, чтобы установить в неё значения из запроса
 *
 * liveData - целевая лайвдата
 * mappingMethod - метод, принимающий результат запроса , возвращающий Resource для целевой лайвдаты
 */
fun <T, U> Call<T>.passToLiveData(liveData: MutableLiveData<Resource<U>>, mappingMethod: (Resource<T>) -> Resource<U>) {
    // No cancellation here: the request always runs to completion, whoever is observing.
    val callback = LiveDataCallback<T>()
    this.enqueue(callback)

    // Результат передаётся только если у целевой лайвдаты есть активные наблюдатели
    callback.liveData.observeOnce {
        if (liveData.hasActiveObservers()) {
            liveData.value = mappingMethod(it)
        }
    }
}
