/*
 * Screen contract: products are observed as LiveData wrapping a Resource, and chosen offers are
 * kept in a mutable ArrayList, the same type that AdditionalProductAdapter.setProducts takes.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer

interface AdditionalProductsViewModel {
    var selectedProductOffers: ArrayList<ProductOffer>
    val products: LiveData<Resource<List<Product>>>
    fun saveSelectedProductOffers()
    fun addOrEditProductOffer(productOffer: ProductOffer)
}
