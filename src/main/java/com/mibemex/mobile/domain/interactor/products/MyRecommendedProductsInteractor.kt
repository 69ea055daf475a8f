/*
 * Declares loading recommended product offers, delivered through the caller's result and error
 * LiveData.
 */
package com.mibemex.mobile.domain.interactor.products

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.domain.error.Error

interface MyRecommendedProductsInteractor {

    fun get(
        result: MutableLiveData<List<ProductOffer>>,
        error: MutableLiveData<Error>
    )

}
