/*
 * Starts the cart from the repository's current selection of offers and writes the edited list
 * back to the repository when asked to save.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_cart

import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.repository.ProductsRepository

class CartViewModelImpl(private val productsRepository: ProductsRepository):
        ViewModel(), CartViewModel {

    /**
     * With no stored value, the cart starts empty. Otherwise the stored list is cast to ArrayList,
     * which throws if it is some other type.
     */
    override var selectedProductOffers: ArrayList<ProductOffer> =
        (productsRepository.selectedProductOffers.value ?: ArrayList()) as ArrayList<ProductOffer>

    override fun saveSelectedProductOffers() {
        productsRepository.selectedProductOffers.value = selectedProductOffers
    }
}
