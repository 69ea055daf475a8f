/*
 * Supplies the profile screen with the user's own products as a paged list and with the state of a
 * recommended-products section. Products come from one object that myProductsInteractor returns.
 * That object is fetched lazily, on first access to productsLiveData, loadingState, refresh or
 * retry, and all four then share it. Recommended products load once at construction and again on
 * each refresh. Each load sets PRELOADER, and the interactor is given the shared result LiveData
 * and a new error LiveData. The mediator turns each delivered list into EMPTY or CONTENT, and the
 * error observer sets ERROR.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.interactor.products.MyProductsInteractor
import com.mibemex.mobile.domain.interactor.products.MyRecommendedProductsInteractor
import com.mibemex.mobile.utils.livedata.observeOnce

class ProfileProductsViewModelImpl(private val myProductsInteractor: MyProductsInteractor,
                                   private val myRecommendedProductsInteractor: MyRecommendedProductsInteractor) : ViewModel(), ProfileProductsViewModel {

    private val myProducts by lazy {
        myProductsInteractor.get()
    }

    override val productsLiveData: LiveData<PagedList<ProductOffer>> by lazy {
        myProducts.pagedList
    }

    override val recommendedProductsLiveData = MutableLiveData<List<ProductOffer>>()
    /**
     * A null or empty list maps to EMPTY and any list with offers maps to CONTENT. For example,
     * three offers give CONTENT.
     */
    override val recommendedState = MediatorLiveData<ProfileProductsViewModel.RecommendedSectionState>().also {
        it.addSource(recommendedProductsLiveData) { recommendedProducts ->
            it.value = if(recommendedProducts.isNullOrEmpty()) ProfileProductsViewModel.RecommendedSectionState.EMPTY else ProfileProductsViewModel.RecommendedSectionState.CONTENT
        }
    }

    /**
     * Initializers and init blocks run in source order. This block must stay below
     * recommendedState, because getRecommendedDataFromInteractor writes to it and it would still
     * be null above its declaration.
     */
    init {
        getRecommendedDataFromInteractor(recommendedProductsLiveData)
    }

    override val loadingState by lazy {
        myProducts.loadingState
    }

    /**
     * Works on the same lazily created products object as retryProducts and loadingState, so both
     * act on the list the screen shows.
     */
    override fun refreshProducts() {
        myProducts.invalidate()
    }

    override fun retryProducts() {
        myProducts.retry()
    }

    override fun refreshRecommendedProducts() {
        getRecommendedDataFromInteractor(recommendedProductsLiveData)
    }

    private fun getRecommendedDataFromInteractor(resultLiveData: MutableLiveData<List<ProductOffer>>) {
        recommendedState.value = ProfileProductsViewModel.RecommendedSectionState.PRELOADER
        // A new error LiveData is made for each request, while results always go to the shared
        // recommendedProductsLiveData. ERROR is set only through this observer.
        val data = MutableLiveData<Error>()
        data.observeOnce {
            recommendedState.value = ProfileProductsViewModel.RecommendedSectionState.ERROR
        }
        myRecommendedProductsInteractor.get(resultLiveData, data)
    }

}
