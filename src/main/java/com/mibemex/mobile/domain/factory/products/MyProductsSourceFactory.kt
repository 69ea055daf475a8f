/*
 * Builds paged data sources that fetch the member's bought products from the api and turn each
 * reply into product offers. The first load starts from the source's startIndex, and each later
 * load derives its index from the paging key. Every page passes through the same Resource mapping,
 * so observers get either the offers or the error.
 */
package com.mibemex.mobile.domain.factory.products

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.api.utils.transformToProducts
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.paging.StatefulPageKeyedDataSource

class MyProductsSourceFactory(private val api: Api) : DataSource.Factory<Int, ProductOffer>() {
    override fun create(): DataSource<Int, ProductOffer> {
        return object : StatefulPageKeyedDataSource<ProductOffer>() {
            override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>): LiveData<Resource<List<ProductOffer>>> {

                return api.getMyProducts(startIndex, params.requestedLoadSize)
                    .createLiveData()
                    .map {
                        // The reply's error is kept as is, and the data is converted only when
                        // present, with each offer tagged BOUGHT.
                        Resource(it.data?.transformToProducts(ProductOffer.ProductType.BOUGHT), it.error)
                    }
            }

            override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>): LiveData<Resource<List<ProductOffer>>> {

                // Unlike loadInitial, the index here comes from the paging key rather than from
                // startIndex.
                return api.getMyProducts(params.key + 2, params.requestedLoadSize)
                    .createLiveData()
                    .map {
                        Resource(it.data?.transformToProducts(ProductOffer.ProductType.BOUGHT), it.error)
                    }
            }
        }
    }

}
