/*
 * Chains two requests. It first loads the user's active passes, then requests recommended products
 * for those pass ids, flattens every product's offers into one list and posts that list to result.
 * A failure of either request is posted to error instead. The product request is started only
 * inside the pass request's success callback, so it always sees the finished pass list.
 */
package com.mibemex.mobile.domain.interactor.products

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.MyPassesDto
import com.mibemex.mobile.data.api.model.PassDto
import com.mibemex.mobile.data.api.response.GetProductsResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.domain.error.Error

class MyRecommendedProductsInteractorImpl(
    private val api: Api
) : MyRecommendedProductsInteractor {

    override fun get(result: MutableLiveData<List<ProductOffer>>, error: MutableLiveData<Error>) {
        // The passes are filtered by ACTIVE status on the request, so the ids below belong only to
        // active passes.
        api.getMePassesByStatus(0, 10, PassStatus.ACTIVE)
            .createLiveData<MyPassesDto, MyPassesDto>()
            .handleApiResponse({
                // Only the ids are kept; they become the array argument of the product request.
                val passIds = it.content.map(PassDto::id)

                // With no active passes, the product request is skipped and an empty list is
                // posted, so observers of result still get a value.
                if (passIds.isNotEmpty()) {
                    api.getProductsForRecommendedList(0, 2, passIds.toTypedArray())
                        .createLiveData<GetProductsResponse, GetProductsResponse>()
                        .handleApiResponse({ productResponse ->
                            val productOffers = mutableListOf<ProductOffer>()


                            // Offers are appended in product order; for example, products with 2
                            // and 3 offers yield one list of 5.
                            productResponse.content.forEach { product ->
                                productOffers.addAll(product.offers)
                            }

                            result.value = productOffers
                        }, { err ->
                            error.value = err
                        })
                } else {
                    result.value = emptyList()
                }
            }, { err ->
                error.value = err
            })
    }
}
