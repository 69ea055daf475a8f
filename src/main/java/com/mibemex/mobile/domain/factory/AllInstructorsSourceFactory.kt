/*
 * Builds paged data sources that load instructors for a fixed set of club ids from the API. Each
 * page response is turned into LiveData, and its content list is unwrapped while any error is
 * kept, so that StatefulPageKeyedDataSource can consume a plain list resource.
 */
package com.mibemex.mobile.domain.factory

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class AllInstructorsSourceFactory(
    private val api: Api, private val clubIds: Set<Long>
): DataSource.Factory<Int, TrainerDto>() {
    /**
     * Each call returns a new anonymous source, and every source shares the captured api and
     * clubIds.
     */
    override fun create(): DataSource<Int, TrainerDto> {
        return object : StatefulPageKeyedDataSource<TrainerDto>() {
            override fun loadInitial(params: LoadInitialParams<Int>): LiveData<Resource<List<TrainerDto>>> {
                // The first page starts at startIndex from the base class. An empty clubIds set is
                // sent as an empty array.
                return api.getAllInstructors(
                    clubIds.toTypedArray(), startIndex, params.requestedLoadSize
                ).createLiveData().map { resource ->
                    Resource(
                        data = resource.data?.content,
                        error = resource.error
                    )
                }
            }

            override fun loadAfter(params: LoadParams<Int>): LiveData<Resource<List<TrainerDto>>> {
                // The next page index is the key plus 2, so key 1 requests page 3. When content is
                // null, the data is null.
                return api.getAllInstructors(
                    clubIds.toTypedArray(), params.key + 2, params.requestedLoadSize
                ).createLiveData().map { resource ->
                    Resource(
                        data = resource.data?.content,
                        error = resource.error
                    )
                }
            }
        }
    }
}
