/*
 * Maps each item of a LiveData holding a list resource through a function, and keeps the error
 * when there is no data to map.
 */
package com.mibemex.mobile.utils.paging.util

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.livedata.utils.map

fun <T, S>LiveData<Resource<List<T>>>.transform(func: (T) -> S): LiveData<Resource<List<S>>> {
    return map { it.transform(func) }
}

/**
 * A null resource, or one with null data, yields a Resource with only the error; that error is
 * null when the resource itself is null.
 */
private fun <T, S>Resource<out List<T>>?.transform(func: (T) -> S): Resource<List<S>> {
    return this?.data?.map(func)?.let {
        Resource(it)
    } ?: Resource(error = this?.error)
}
