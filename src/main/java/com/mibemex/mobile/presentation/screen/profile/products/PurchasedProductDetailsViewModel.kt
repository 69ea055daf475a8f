/*
 * Holds the purchased product that the details screen shows. Only setProductToShow writes it, and
 * the fragment observes the read-only productItem.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.entity.product.ProductOffer

class PurchasedProductDetailsViewModel : ViewModel() {
    private val _productItem = MutableLiveData<ProductOffer>()
    val productItem: LiveData<ProductOffer> = _productItem

    fun setProductToShow(item: ProductOffer) {
        _productItem.value = item
    }
}
