/*
 * Turns the API call for the given club ids into LiveData, with no reshaping of the result.
 */
package com.mibemex.mobile.domain.interactor.passes

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.pass.Pass

class GetPassesInteractorImpl(private val api: Api) : GetPassesInteractor {

    override fun getPasses(clubIds: Array<Long>): LiveData<Resource<List<Pass>>> {
        // The request's body and the exposed data are both List<Pass>, so nothing is mapped
        // between them.
        return api.getPasses(clubIds).createLiveData<List<Pass>, List<Pass>>()
    }

}
