/*
 * Builds paged data sources that load trainers from the api, filtered by the optional club and
 * training specialization id lists. Each source reports its progress through the shared
 * loadingState LiveData and passes every received trainer to onReceived. Each call to create
 * returns a new source, but all sources from one factory post to the same loadingState and call
 * the same callback. Both loads turn the api response into LiveData with createLiveData and map it
 * into a Resource holding the trainer list and any error.
 */
package com.mibemex.mobile.domain.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.paging.LoadingState
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class InstructorsSourceFactory(
    private val api: Api,
    private var clubIds: List<Long>? = null,
    private var trainingSpecializationsIds: List<Long>? = null,
    private val loadingState: MutableLiveData<LoadingState>,
    private val onReceived: (TrainerDto) -> Unit
) : DataSource.Factory<Int, TrainerDto>() {

    override fun create(): DataSource<Int, TrainerDto> {
        return object : StatefulPageKeyedDataSource<TrainerDto>() {
            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<TrainerDto>>> {
                // Loading is posted before the request starts; postValue lets observers get the
                // update on the main thread even when this runs on another thread.
                loadingState.postValue(LoadingState.Loading.Initial)
                return api.getInstructors(
                    startIndex,
                    params.requestedLoadSize,
                    clubIds,
                    trainingSpecializationsIds
                ).createLiveData().map { response ->
                    val data = response.data?.content?.toMutableList()

                    // An error is reported even if content came back too, and the Resource below
                    // still carries that content, possibly null, together with the error.
                    if (response.error != null) {
                        loadingState.postValue(LoadingState.Error(response.error))
                    } else {
                        // Null content and an empty list both count as no data, so an empty first
                        // page gives LoadedNoData rather than Loaded.
                        if (data.isNullOrEmpty()) {
                            loadingState.postValue(LoadingState.LoadedNoData)
                        } else {
                            loadingState.postValue(LoadingState.Loaded)
                        }
                    }
                    // Each trainer in the page goes to onReceived before the Resource is returned
                    // to the pager.
                    data?.map {
                        onReceived.invoke(it)
                    }
                    Resource(data, response.error)
                }
            }

            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<TrainerDto>>> {
                loadingState.postValue(LoadingState.Loading.After)
                // The request index is the page key plus two, so a key of 0 asks for index 2.
                return api.getInstructors(
                    params.key + 2,
                    params.requestedLoadSize,
                    clubIds,
                    trainingSpecializationsIds
                ).createLiveData().map { response ->
                    val data = response.data?.content?.toMutableList()

                    if (response.error != null) {
                        loadingState.postValue(LoadingState.Error(response.error))
                    } else {
                        // Unlike the initial load, an empty later page is still reported as
                        // Loaded.
                        loadingState.postValue(LoadingState.Loaded)
                    }
                    data?.map {
                        onReceived.invoke(it)
                    }
                    Resource(data, response.error)
                }
            }
        }
    }
}
