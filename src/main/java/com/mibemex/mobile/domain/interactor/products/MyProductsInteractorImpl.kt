/*
 * Builds paged product-offer lists from the injected source factory. Every call to get configures
 * a fresh PagedListWrapper with this package's page size.
 */
package com.mibemex.mobile.domain.interactor.products

import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.domain.factory.products.MyProductsSourceFactory
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class MyProductsInteractorImpl(
    private val dataSourceFactory: MyProductsSourceFactory
) : MyProductsInteractor {
    override fun get(): PagedListWrapper<ProductOffer> {
        return PagedListWrapperBuilder(dataSourceFactory)
            .setPageSize(PAGE_SIZE)
            .build()
    }
}
