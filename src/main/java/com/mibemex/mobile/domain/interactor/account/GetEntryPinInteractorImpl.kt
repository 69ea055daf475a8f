/*
 * Fetches the entry PIN straight from the Api, with no caching or mapping, and converts the call
 * into LiveData through createLiveData.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.response.GetEntryPinResponse
import com.mibemex.mobile.data.api.utils.createLiveData

class GetEntryPinInteractorImpl(private val api: Api) : GetEntryPinInteractor {

    override fun getEntryPin(): LiveData<Resource<GetEntryPinResponse>> {
        return api.getEntryPin().createLiveData()
    }

}
