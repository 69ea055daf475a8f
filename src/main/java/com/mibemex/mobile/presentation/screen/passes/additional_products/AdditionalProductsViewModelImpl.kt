/*
 * Holds the additional product offers chosen in the passes flow. The list is seeded from the
 * passes repository and changed in place by addOrEditProductOffer. The products repository only
 * receives it when saveSelectedProductOffers is called.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.handleResource
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.presentation.common.base.ErrorHandler

class AdditionalProductsViewModelImpl constructor(
        private val errorHandler: ErrorHandler,
        private val passesRepository: PassesRepository,
        private val productsRepository: ProductsRepository) : ViewModel(), AdditionalProductsViewModel {

    /**
     * The repository's returned list is kept as is, with no copy made here. When the repository
     * returns null, an empty list is used instead.
     */
    override var selectedProductOffers = passesRepository.getAdditionalProductOffers() ?: arrayListOf()

    /**
     * Because this is a getter, every read calls getAdditionalProducts again and wraps the result
     * via handleResource. Observers should read it once.
     */
    override val products: LiveData<Resource<List<Product>>>
        get() = passesRepository.getAdditionalProducts().handleResource(errorHandler)

    // An already selected offer only gets its voucher city updated; a new one is added.
    override fun addOrEditProductOffer(productOffer: ProductOffer) {
        if (selectedProductOffers.map { it.id }.contains(productOffer.id)) {
            selectedProductOffers.forEachIndexed { index, offer ->
                if (offer.id == productOffer.id) {
                    // Only the city is copied from the incoming offer, and its other fields are
                    // ignored. Example: a selected offer with id 5 and city A, edited with an id 5
                    // offer in city B, stays the same object but now has city B.
                    selectedProductOffers[index].voucherRealizationCity = productOffer.voucherRealizationCity
                }
            }
        } else {
            selectedProductOffers.add(productOffer)
        }
    }

    override fun saveSelectedProductOffers() {
        // The live list instance is published, not a snapshot.
        productsRepository.selectedProductOffers.value = selectedProductOffers
    }
}
