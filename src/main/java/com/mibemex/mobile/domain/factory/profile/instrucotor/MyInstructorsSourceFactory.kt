/*
 * Builds paged data sources for the member's instructors that fetch the whole list in one api call
 * during the first load. That call passes no index or page size, so the requested size has no
 * effect.
 */
package com.mibemex.mobile.domain.factory.profile.instrucotor

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class MyInstructorsSourceFactory(private val api: Api) : DataSource.Factory<Int, TrainerDto>() {
    override fun create(): DataSource<Int, TrainerDto> {

        return object : StatefulPageKeyedDataSource<TrainerDto>() {

            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<TrainerDto>>> {

                return api
                    .getMyInstructors()
                    .createLiveData()
            }

            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<TrainerDto>>>? {
                // No LiveData is returned for later pages, so the first load is the only request
                // made.
                return null
            }

        }
    }
}
