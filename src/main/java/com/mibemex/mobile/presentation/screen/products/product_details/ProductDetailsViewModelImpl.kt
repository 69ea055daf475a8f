/*
 * Holds the offer shown on the product details screen and adds it to, or removes it from, the
 * selection kept in the products repository. The selection and count LiveData are the repository's
 * own objects, so this screen sees changes made anywhere else. Guests are not allowed to select,
 * and get a navigation event instead. The offer must be set first, or both calls do nothing.
 */
package com.mibemex.mobile.presentation.screen.products.product_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.entity.product.City
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.repository.GuestRepository
import com.mibemex.mobile.data.repository.ProductsRepository

class ProductDetailsViewModelImpl(
    private val productsRepository: ProductsRepository,
    private val guestRepository: GuestRepository
) : ViewModel(), ProductDetailsViewModel {

    override var offer: ProductOffer? = null
    override var selectedProductOffers: MutableLiveData<ArrayList<ProductOffer>?> =
        productsRepository.selectedProductOffers

    override var numOfProductsLiveData: LiveData<Int> =
        productsRepository.numOfSelectedProductsLiveData
    override var navigateToBuyPasses: MutableLiveData<Unit> = MutableLiveData()

    override fun selectProductOffer(voucherRealizationCity: City?) {
        if (!guestRepository.isGuest()) {
            offer?.let {
                // The city is written onto the offer object itself before it is handed over, so
                // the repository gets the chosen city, which may be null.
                it.voucherRealizationCity = voucherRealizationCity
                productsRepository.selectProductOffer(it)
            }
        } else {
            // Emits a one-shot signal that observers treat as a request to open the buy passes
            // screen.
            navigateToBuyPasses.value = Unit
        }
    }

    override fun deselectProductOffer() {
        offer?.let {
            productsRepository.deselectProductOffer(it)
        }
    }
}
