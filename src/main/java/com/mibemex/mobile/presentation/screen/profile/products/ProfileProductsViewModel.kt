package com.mibemex.mobile.presentation.screen.profile.products

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.utils.paging.LoadingState

interface ProfileProductsViewModel {

  val loadingState: LiveData<LoadingState>

  val productsLiveData: LiveData<PagedList<ProductOffer>>

  val recommendedProductsLiveData: LiveData<List<ProductOffer>>

  val recommendedState: LiveData<RecommendedSectionState>

  /**
   * Method launches full refresh and clears data
   */
  fun refreshProducts()

  /**
   * Called both by the section's own retry and by the no-connection retry.
   */
  fun refreshRecommendedProducts()

  /**
   * Method launches refresh for the latest page that caused an error
   */
  fun retryProducts()

  /**
   * Drives the recommended section: PRELOADER and ERROR change only its loader and error views.
   */
  enum class RecommendedSectionState {
        PRELOADER,
        CONTENT,
        EMPTY,
        ERROR
    }
}
