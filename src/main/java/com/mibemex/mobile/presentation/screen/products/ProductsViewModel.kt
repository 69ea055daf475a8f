/*
 * Contract for the products screen state: the stored list, a header-adjusted view of it, the
 * repository stream and error forwarding.
 */
package com.mibemex.mobile.presentation.screen.products

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.domain.error.Error

interface ProductsViewModel {

    var products: MutableList<Product>

    val productsWithoutInstructors: List<Product>

    val allProducts: LiveData<Resource<List<Product>>>

    fun handleError(error: Error)
}
