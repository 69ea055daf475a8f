/*
 * Contract for the product details screen: the offer being shown, observable selected offers and
 * basket count, a signal to open the passes screen, and operations to add or remove the offer.
 */
package com.mibemex.mobile.presentation.screen.products.product_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.entity.product.City
import com.mibemex.mobile.data.entity.product.ProductOffer

import java.util.ArrayList

import kotlin.Unit

interface ProductDetailsViewModel {
    var offer: ProductOffer?
    var selectedProductOffers: MutableLiveData<ArrayList<ProductOffer>?>
    var navigateToBuyPasses: MutableLiveData<Unit>
    var numOfProductsLiveData: LiveData<Int>
    fun selectProductOffer(voucherRealizationCity: City?)
    fun deselectProductOffer()
}
