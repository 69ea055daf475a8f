/*
 * Routes each Resource emitted by a LiveData to a success or error callback, observing once,
 * forever or for a lifecycle. Bodiless variants treat a missing error as success, and
 * handleResource passes errors to an ErrorHandler and returns its receiver.
 */
package com.mibemex.mobile.data.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.utils.livedata.observeOnce

fun <T> LiveData<Resource<T>>.handleApiResponse(
    successCallback: (T) -> Unit,
    errorCallback: (Error) -> Unit
) {
    // Data and error are checked independently: a Resource holding both fires both callbacks, and
    // one holding neither fires none.
    observeOnce {
        it.data?.let(successCallback)
        it.error?.let(errorCallback)
    }
}

fun <T> LiveData<Resource<T>>.handleApiResponse(
    lifecycleOwner: () -> Lifecycle,
    successCallback: (T) -> Unit,
    errorCallback: (Error) -> Unit
) {
    observeOnce(lifecycleOwner) {
        it.data?.let(successCallback)
        it.error?.let(errorCallback)
    }
}

fun <T> LiveData<Resource<T>>.observeApiResponseForever(
    successCallback: (T) -> Unit,
    errorCallback: (Error) -> Unit
) {
    // The observer added here is never removed in this code, so it keeps receiving values whatever
    // the lifecycle.
    observeForever {
        it?.data?.let(successCallback)
        it?.error?.let(errorCallback)
    }
}

/**
 * The no-op default for errorCallback lets callers handle success only.
 */
fun <T> LiveData<Resource<T>>.observeApiResponse(
    lifecycleOwner: () -> Lifecycle,
    successCallback: (T) -> Unit,
    errorCallback: (Error) -> Unit = {}
) {
    observe(lifecycleOwner) {
        it?.data?.let(successCallback)
        it?.error?.let(errorCallback)
    }
}

/**
 * Distinct JVM names avoid clashing with the matching extensions, which compile to the same
 * signature with the LiveData as first parameter.
 */
@JvmName("handleApiResponseOf")
fun <T> handleApiResponse(liveData: LiveData<Resource<T>>, lifecycleOwner: () -> Lifecycle, successCallback: (T) -> Unit, errorCallback: (Error) -> Unit) = liveData.handleApiResponse(lifecycleOwner, successCallback, errorCallback)
@JvmName("observeApiResponseOf")
fun <T> observeApiResponse(liveData: LiveData<Resource<T>>, lifecycleOwner: () -> Lifecycle, successCallback: (T) -> Unit, errorCallback: (Error) -> Unit = {}) = liveData.observeApiResponse(lifecycleOwner, successCallback, errorCallback)
@JvmName("handleEmptyApiResponseOf")
fun <V : Void?> handleEmptyApiResponse(liveData: LiveData<Resource<V>>, lifecycleOwner: () -> Lifecycle, successCallback: () -> Unit, errorCallback: (Error) -> Unit) = liveData.handleEmptyApiResponse(lifecycleOwner, successCallback, errorCallback)


fun <V : Void?> LiveData<Resource<V>>.handleEmptyApiResponse(
    successCallback: () -> Unit,
    errorCallback: (Error) -> Unit
) {
    observeOnce {
        // A Void payload is always null, so success means only the absence of an error.
        if (it.error != null) {
            errorCallback(it.error!!)
        } else {
            successCallback()
        }
    }
}

fun <V : Void?> LiveData<Resource<V>>.handleEmptyApiResponse(
    lifecycleOwner: () -> Lifecycle,
    successCallback: () -> Unit,
    errorCallback: (Error) -> Unit
) {
    observeOnce(lifecycleOwner) {
        if (it.error != null) {
            errorCallback(it.error!!)
        } else {
            successCallback()
        }
    }
}

fun <T> LiveData<Resource<T>>.handleResource(errorHandler: ErrorHandler): LiveData<Resource<T>> {
    // Checks the current value once without observing; with no value or no error nothing is
    // handled, and the receiver is returned for chaining.
    value?.let { resource ->
        resource.error?.let { error ->
            errorHandler.handle(error)
        }
    }
    return this
}

/**
 * Returns the same Resource so calls can chain.
 */
fun <T> Resource<T>.handleResource(errorHandler: ErrorHandler): Resource<T> {
    error?.let { error ->
        errorHandler.handle(error)
    }
    return this
}
