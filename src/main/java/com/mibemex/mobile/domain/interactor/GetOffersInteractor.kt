/*
 * Declares the single call that exposes the available offers as LiveData of a Resource.
 */
package com.mibemex.mobile.domain.interactor

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.offer.Offer

interface GetOffersInteractor {

    fun getOffers(): LiveData<Resource<List<Offer>>>

}
