package com.mibemex.mobile.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.livedata.utils.map
import retrofit2.Call

/**
 * Returns a LiveData object wrapping [Resource] object holding data of type [T], which is a direct result of a retrofit performed
 * request. The [updateCacheData] lambda is a callback called with the fetched data after the request
 * to the API completes. The origin of the data in the cache can be supplied with [cachedData] parameter,
 * that can be set to null if the cache doesn't have the data and to the cached data if it does.
 * To perform the request, [apiCall] must be supplied.
 */
fun <T> getDataResource(
    cachedData: T?,
    apiCall: Call<T>,
    updateCacheData: (T) -> Unit
): LiveData<Resource<T>> {
    // A null cache triggers the request; any non-null cached value, even an empty one, is returned
    // as is and the API is not called.
    return if (cachedData == null) apiCall.createLiveData().map {
        // The cache callback runs before the resource is emitted, and the request error is carried
        // through unchanged.
        val data = it.data
        if (data != null) updateCacheData(data)
        return@map Resource(data, it.error)
    } else {
        // The cached value is emitted at once and is never refreshed by this call.
        MutableLiveData(Resource(cachedData))
    }
}

/**
 * Returns a LiveData object wrapping [Resource] object holding a list of data of type [T], which
 * is a direct result of a wrapped retrofit performed request. The [updateDataCallback] lambda is a callback called
 * with the fetched data after the request to the API completes. The origin of the data in the cache can
 * be supplied with [cachedData] parameter, that can be set to null (or an empty list) if the cache
 * doesn't have the data and to the cached data if it does. To perform the request, [apiCall] must
 * be supplied.
 */
fun <T> getListResource(
    cachedData: List<T>?,
    apiCall: Call<List<T>>,
    updateDataCallback: (List<T>?) -> Unit
): LiveData<Resource<List<T>>> {
    // Unlike getDataResource, an empty cached list also counts as a miss and triggers the request.
    return if (cachedData.isNullOrEmpty()) {
        apiCall.createLiveData().map {
            val data = it.data
            updateDataCallback(data)
            return@map Resource(data, it.error)
        }
    } else MutableLiveData(Resource(cachedData))
}

/**
 * Returns new LiveData object wrapping [Resource] object holding data type of [T] received
 * from the API. The [updateDataCallback] lambda is a callback called with the fetched data after
 * the request to the API completes. [apiCall] parameter is the retrofit request to fetch the data of type [T]
 * from the API.
 */
fun <T> getFreshData(
    apiCall: Call<T>,
    updateDataCallback: (T?) -> Unit
): LiveData<Resource<T>> {
    // Every emission, including failed ones with null data, reaches the callback; the resource
    // itself is forwarded unchanged.
    return apiCall.createLiveData().map {
        updateDataCallback(it.data)
        return@map it
    }
}
