/*
 * Shows the user's purchased products as a paged two-column grid, with a recommended-products grid
 * below. View-model LiveData decides which loaders, empty-state and retry views are visible.
 * onViewCreated sets the toolbar, builds both adapters and subscribes to the products list, the
 * recommended list, the paging loading state and the recommended-section state, all tied to the
 * view lifecycle. Item clicks go to viewRouter, and retry actions call back into the view model.
 * The products observers read the lateinit adapter before the line that assigns it; this works
 * because LiveData delivers nothing until the view lifecycle is started, which is after
 * onViewCreated returns.
 */
package com.mibemex.mobile.presentation.screen.profile.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.PagingError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsViewModel.RecommendedSectionState
import com.mibemex.mobile.utils.paging.LoadingState
import kotlinx.android.synthetic.main.fragment_profile_products.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileProductsFragment : BaseFragment() {
    companion object {
        val TAG = "ProfileProductsFragment"
    }

    /**
     * Both dependencies are resolved lazily from the Kodein container, with this fragment as the
     * context.
     */
    private val viewModel: ProfileProductsViewModel by (getDependencies() as KodeinAware).on(this).instance()
    private val errorHandler: ErrorHandler by (getDependencies() as KodeinAware).on(this).instance()

    /**
     * Assigned in onViewCreated and read by the products observers and by myProductsContentLoaded,
     * so none of them may run before the assignment.
     */
    private lateinit var adapter: ProductsPagedListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged on every view creation; if the listener is null, nothing is logged.
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.MY_PRODUCTS_SCREEN_SHOW.name)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.profile_products_toolbar_title)

        // Observed with the view's lifecycle, so each view creation binds a fresh observer
        viewModel.productsLiveData.observe(viewLifecycleOwner) { list ->
            requireView().products?.recycledViewPool?.clear()
            // Each new paged list replaces the previous one, and the recycled view pool is emptied
            // first so no cached holders from the old list are reused.
            adapter.submitList(list)
        }

        // Only a CLICK with a non-null offer opens the suggested-product details, which receive
        // the offer as a Parcelable under the key "product_offer".
        val recommendedAdapter = RecommendedProductsAdapter { productOffer, action ->
            productOffer?.takeIf { action == ActionType.CLICK }?.let { offer ->
                val bundle = Bundle()
                bundle.putParcelable("product_offer", offer)
                viewRouter.showSuggestedProductDetailsFragment(bundle)
            }
        }

        viewModel.recommendedProductsLiveData.observe(viewLifecycleOwner) {
            recommendedAdapter.productOfferList = it
        }

        // The two checks are independent: a CLICK with an offer opens the purchased-product
        // details, and a RETRY from the list reloads the page that failed.
        adapter = ProductsPagedListAdapter { productOffer, type ->
            if (type == ActionType.CLICK && productOffer != null) {
                viewRouter.navigateToPurchasedProductDetailsFragment(productOffer)
            }

            if (type == ActionType.RETRY) {
                viewModel.retryProducts()
            }
        }

        requireView().all_product_button.setOnClickListener {
            viewRouter.navigateToProductsBottomNavigatedScreen()
        }

        // Reloads only the recommended section; the products list is not touched.
        requireView().recommended_retry.setOnClickListener {
            viewModel.refreshRecommendedProducts()
        }
        requireView().recommended_products.adapter = recommendedAdapter
        requireView().recommended_products.layoutManager = GridLayoutManager(context, 2)
        requireView().products.adapter = adapter
        requireView().products.layoutManager = GridLayoutManager(context, 2)

        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            if (state !is LoadingState.Loading) {
                // Any Loading subtype leaves the loader as it is, so only Initial shows it and a
                // later non-loading state hides it. For example, Initial followed by Loaded shows
                // the loader and then hides it.
                requireView().myProductsLoader.visibility = View.GONE
            }
            // Hidden on every state change; it comes back only through handleMyProductsSuccess
            // when a Loaded state finds the list empty.
            requireView().my_products_no_content.visibility = View.GONE

            // The initial load is shown by the screen loader, not by the list footer
            adapter.loadingState =
                when (state) {
                    is LoadingState.Loading.Initial -> LoadingState.Loaded
                    else -> state
                }
            when (state) {
                is LoadingState.Loading.Initial -> {
                    requireView().myProductsLoader.visibility = View.VISIBLE
                }
                is LoadingState.Loaded -> {
                    handleMyProductsSuccess()
                }
                is LoadingState.Error -> {
                    // An Error state with a null error only updates the adapter footer.
                    state.error?.let {
                        handleError(it)
                    }
                }
                else -> Unit
            }
        }

        // PRELOADER and ERROR leave recommended_layout as it was, so it keeps its previous
        // visibility.
        viewModel.recommendedState.observe(viewLifecycleOwner) { state ->
            when (state) {
                RecommendedSectionState.CONTENT -> {
                    requireView().recommended_layout.visibility = View.VISIBLE
                    requireView().recommended_error_container.visibility = View.GONE
                    requireView().recommendedLoader.visibility = View.GONE
                }
                RecommendedSectionState.EMPTY -> {
                    requireView().recommended_layout.visibility = View.GONE
                    requireView().recommended_error_container.visibility = View.GONE
                    requireView().recommendedLoader.visibility = View.GONE
                }
                RecommendedSectionState.PRELOADER -> {
                    requireView().recommended_error_container.visibility = View.GONE
                    requireView().recommendedLoader.visibility = View.VISIBLE
                }
                RecommendedSectionState.ERROR -> {
                    requireView().recommended_error_container.visibility = View.VISIBLE
                    requireView().recommendedLoader.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A Loaded state with no items shows the empty view. For example, a first page that returns
     * zero items leaves currentList empty, so my_products_no_content becomes visible.
     */
    private fun handleMyProductsSuccess() {
        if (!myProductsContentLoaded) {
            showMyProductsNoContent()
        }
    }

    private fun showMyProductsNoContent() {
        requireView().my_products_no_content.visibility = View.VISIBLE
    }

    /**
     * Only a PagingError with a non-null reason is acted on here, and its reason is passed to
     * errorHandler before the views change.
     */
    private fun handleError(error: Error) {
        when (error) {
            is PagingError -> {
                error.reason?.let { paginationError ->
                    errorHandler.handle(paginationError)

                    // A lost connection swaps the products list and the recommended section for
                    // the retry layout.
                    if (paginationError is NoConnectionError) {
                        requireView().retry_layout.visibility = View.VISIBLE
                        requireView().products.visibility = View.GONE
                        requireView().recommended_layout.visibility = View.GONE

                        // The listener is set again on each such error and replaces the previous
                        // one. Retry reloads both sections and shows the products list again;
                        // recommended_layout comes back only through the recommendedState
                        // observer.
                        requireView().retry.setOnClickListener {
                            viewModel.retryProducts()
                            viewModel.refreshRecommendedProducts()
                            requireView().products.visibility = View.VISIBLE
                            requireView().retry_layout.visibility = View.GONE
                        }
                    } else {
                        // For other paging errors the section stays visible unless it is empty,
                        // and the list footer shows the error.
                        if (viewModel.recommendedState.value != RecommendedSectionState.EMPTY) {
                            requireView().recommended_layout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here to stop
        // it referencing the destroyed RecyclerView.
        requireView().products?.adapter = null
        super.onDestroyView()
    }

    /**
     * False when currentList is null or empty.
     */
    private val myProductsContentLoaded: Boolean
        get() = adapter.currentList?.isNotEmpty() == true
}
