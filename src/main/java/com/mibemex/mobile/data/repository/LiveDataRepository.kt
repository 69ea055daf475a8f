/*
 * Adapts an existing LiveData to the Repository interface by mirroring its values through a
 * mediator.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.Error

class LiveDataRepository<T>(liveData: LiveData<T>) : Repository<T> {
    private val _data = MediatorLiveData<T>().apply { addSource(liveData) { setValue(it) } }

    override val data: LiveData<T> get() = _data

    /**
     * Nothing is fetched and forceRefresh is ignored. The current value is re-set to notify
     * observers, which needs the main thread because setValue is used, and it is then returned
     * wrapped in a Resource.
     */
    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<T>> =
        data.value.let { _data.value = it; MutableLiveData(Resource(it)) }

    override fun refresh(ignoreLifecycle: Boolean): LiveData<Error?> =
        data.value.let { _data.value = it; MutableLiveData(null) }

}
