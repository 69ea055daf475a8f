/*
 * Loads one value of type T from a single Retrofit call and copies each successful result into the
 * shared data LiveData. Errors are only logged. Subclasses supply just the call, and refresh
 * reuses createLiveData but exposes only the error side.
 */
package com.mibemex.mobile.data.repository.impl

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.observeOnce
import retrofit2.Call

/**
 * Simple [Repository] implementation for repositories that can map [Resource] directly
 * on their types without using any intermediate models.
 */
abstract class SimpleApiRepository<T> : Repository<T> {

    private var error: Error? = null

    override val data: MutableLiveData<T> = MutableLiveData()

    @MainThread
    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<T>> {
        // A new call and LiveData are built on every request; the handler writes data only when
        // the result is non-null, so a failed fetch keeps the previous value.
        return createCall()
                .createLiveData().also { apiResult ->
                    apiResult.observeOnce {
                        it.data?.also {
                            data.value = it
                        }

                        it.error?.also {
                            Log.w(TAG, it.toString())
                        }
                    }
                }
    }

    /**
     * Each resource is mapped to its error, so a null emission means the fetch carried no error.
     */
    override fun refresh(ignoreLifecycle: Boolean) =
            createLiveData(ignoreLifecycle).map { it.error }

    protected abstract fun createCall(): Call<T>

    companion object {

        private const val TAG = "n7.SimpleApiRepo"
    }
}
