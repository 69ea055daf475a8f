package com.mibemex.mobile.data.repository.impl

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.observeOnce
import retrofit2.Call

/**
 * [Repository] implementation for data-sources, in which network model does not cover
 * the required one and local must be extracted.
 */
abstract class SimpleMappingApiRepository<Local, Remote> : Repository<Local> {

    override val data: MutableLiveData<Local> = MutableLiveData()

    @MainThread
    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<Local>> {
        // Mapping runs before mirroring, so [data] receives the mapped local value. A null mapped
        // value, such as an item missing from the response, leaves [data] unchanged.
        return createCall()
                .createLiveData()
                .mapLiveData()
                .also { liveData ->
                    // mirror results in data
                    liveData.observeOnce {
                        it.data?.also { data.value = it }
                        it.error?.also { Log.w(TAG, it.toString()) }
                    }
                }
    }

    /**
     * Exposes only the error, which is null when the request succeeded even if nothing was
     * extracted.
     */
    override fun refresh(ignoreLifecycle: Boolean) = createLiveData(ignoreLifecycle)
            .map { it.error }

    protected abstract fun createCall(): Call<Remote>

    /**
     * Maps [Resource] of network type to the final type, which is extracted
     * from the network type.
     */
    protected abstract fun LiveData<Resource<Remote>>.mapLiveData(): LiveData<Resource<Local>>

    companion object {

        private const val TAG = "n7.SimpleMappingApiRepo"
    }
}
