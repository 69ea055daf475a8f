/*
 * Declares loading the user's product offers as a paged list.
 */
package com.mibemex.mobile.domain.interactor.products

import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.utils.paging.PagedListWrapper

interface MyProductsInteractor {

    fun get(): PagedListWrapper<ProductOffer>

}
