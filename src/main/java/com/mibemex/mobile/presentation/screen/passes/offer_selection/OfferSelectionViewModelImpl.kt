/*
 * Implements the contract on an Android ViewModel and passes both operations to PassesRepository.
 * Errors from loading offers go through the injected ErrorHandler.
 */
package com.mibemex.mobile.presentation.screen.passes.offer_selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.handleResource
import com.mibemex.mobile.data.entity.offer.Offer
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.presentation.common.base.ErrorHandler

class OfferSelectionViewModelImpl(
    private val passesRepository: PassesRepository,
    private val errorHandler: ErrorHandler
) : ViewModel(), OfferSelectionViewModel {

    /**
     * Nothing is cached here, so each fragment load or retry calls the repository again through
     * handleResource.
     */
    override fun getOffers(): LiveData<Resource<List<Offer>>> = passesRepository.getOffers().handleResource(errorHandler)
    /**
     * Only the offer type string is stored, not the whole Offer.
     */
    override fun saveSelectedOfferType(selectedOfferType: String) =
        passesRepository.saveOfferType(selectedOfferType)
}
