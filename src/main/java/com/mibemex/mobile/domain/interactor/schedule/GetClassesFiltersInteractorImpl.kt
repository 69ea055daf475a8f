/*
 * Fetches a club's class filters by passing clubId straight to Api.getClassesFiltersData and
 * wrapping that call with createLiveData; no caching or mapping happens here.
 */
package com.mibemex.mobile.domain.interactor.schedule

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.ClassesFiltersResponse
import com.mibemex.mobile.data.api.utils.createLiveData

internal class GetClassesFiltersInteractorImpl(private val api: Api) : GetClassesFiltersInteractor {

        override fun getFilters(clubId: Long): LiveData<Resource<ClassesFiltersResponse>> {
            return api.getClassesFiltersData(clubId).createLiveData()
        }

}
