/*
 * A base for local repositories. Each createLiveData call builds a fresh
 * SynchronizedMediatorLiveData, and the subclass attaches its own sources to it.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.domain.livedata.SynchronizedMediatorLiveData

abstract class LocalRepositoryImpl<T> : LocalRepository<T> {

    override fun createLiveData(): LiveData<T> =
        SynchronizedMediatorLiveData<T>().apply { addLocalDataSources(this) }

    protected abstract fun addLocalDataSources(mediator: MediatorLiveData<T>)

}
