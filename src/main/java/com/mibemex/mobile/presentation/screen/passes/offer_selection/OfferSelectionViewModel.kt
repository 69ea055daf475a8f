/*
 * Contract for the offer selection screen: load offers as observable resources and store the
 * chosen offer type.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.offer.Offer

interface OfferSelectionViewModel {
    fun getOffers(): LiveData<Resource<List<Offer>>>
    fun saveSelectedOfferType(selectedOfferType: String)
}
