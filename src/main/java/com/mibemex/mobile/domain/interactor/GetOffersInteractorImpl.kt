/*
 * Fetches offers straight from the api and exposes the call's outcome as LiveData of a Resource,
 * passing the reply through without any conversion.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.offer.Offer

class GetOffersInteractorImpl(private val api: Api) :
    GetOffersInteractor {

    override fun getOffers(): LiveData<Resource<List<Offer>>> {

        return api
            .getOffers()
            .createLiveData()
    }
}
