package com.mibemex.mobile.data.repository

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.addDisposableSource
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.observeOnceAndIgnore
import com.mibemex.mobile.utils.livedata.prepend

abstract class RepositoryImpl<Local, Remote> : LocalRepositoryImpl<Local>(), Repository<Local> {

    override val data: LiveData<Local> get() = _data

    private val _data: MutableLiveData<Local> = MutableLiveData()

    private var mirroredResult: LiveData<Resource<Local>>? = null

    private val mirrorObserver = Observer<Resource<Local>> {
        updateData(this.data.value, it.data)?.let { _data.value = it }
    }

    /**
     *  fetches data from the database. In combination with a database helper, the data is transformed into
     *  a usable [Resource] to propagate Error or loading states
     *
     *  @param forceRefresh : ignores cache and fetches remote data in any case.
     */
    @CallSuper
    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<Local>> {
        val result = MediatorLiveData<Resource<Local>>()

        val localData = super.createLiveData()

        // The local value decides whether a remote fetch runs first. When it does, local data is
        // re-attached only after the call reports, so it arrives after the response was saved.
        result.addDisposableSource(localData) { data ->
            val shouldRefresh = forceRefresh || shouldRefresh(data)

            if (shouldRefresh) {
                result.addDisposableSource(fetchRemote()) { resource ->
                    if (resource?.error != null)
                        // A failed fetch emits the error without data. Cached local data still
                        // follows through the source added below.
                        result.value = Resource(error = resource.error)

                    result.addSource(localData) { result.value = Resource(data = it) }
                }
            } else {
                result.addSource(localData) { result.value = Resource(data = it) }
            }
        }

        // Observing the latest chain forever keeps it running without an outside observer and mirrors each
        // value into data. A null result from updateData leaves data unchanged.
        mirroredResult?.removeObserver(mirrorObserver)
        mirroredResult = result
        result.observeForever(mirrorObserver)

        return result
    }

    override fun refresh(ignoreLifecycle: Boolean): LiveData<Error?> =
        fetchRemote(ignoreLifecycle).map { it.error }

    private fun fetchRemote(ignoreLifecycle: Boolean = false): LiveData<Resource<Remote>> {
        val result = createCall().prepend {
            // The response is saved only when no error is reported. A null resource saves null
            // data.
            if (it?.error == null) saveResponse(it?.data)
        }

        if (ignoreLifecycle) result.observeOnceAndIgnore()

        return result
    }

    /**
     *  gives the caller an opportunity to overwrite old data in case new data has been
     *  partially received from remote
     */
    open fun updateData(oldData: Local?, newData: Local?): Local? = newData

    /**
     *  decides whether the given local data has to be refreshed from remote
     */
    protected abstract fun shouldRefresh(data: Local): Boolean

    /**
     *  performs suspendable save methods (database writes - for example)
     */
    @WorkerThread
    protected abstract suspend fun saveResponse(data: Remote?)

    /**
     *  provides the remote data
     */
    @MainThread
    protected abstract fun createCall(): LiveData<Resource<Remote>>
}
