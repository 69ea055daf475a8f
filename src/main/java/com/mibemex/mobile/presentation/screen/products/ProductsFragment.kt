/*
 * Shows the product list on a screen with a collapsing app bar. Once the view exists, the fragment
 * sets up the recycler and observes the view model's product LiveData, tied to the fragment
 * lifecycle. On success it stores the items in the view model and binds a ProductAdapter to the
 * header-adjusted list. The adapter callbacks open product details or personal training. On
 * failure it passes the error to the view model and shows a retry view that reloads.
 */
package com.mibemex.mobile.presentation.screen.products

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.BaseCollapsingAppBarFragment
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.google.android.material.appbar.AppBarLayout
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProductsFragment : BaseCollapsingAppBarFragment() {

    companion object {
        /**
         * Class simple name, exposed for callers that need a string identifier for this fragment.
         */
        val TAG: String = ProductsFragment::class.java.simpleName
    }

    override val appBarBackgroundResId: Int = R.drawable.bg_products
    override val appBarTitleResId: Int = R.string.products
    override val appBarLogoResId: Int = R.drawable.ic_products
    override val emptyScreenIconResId: Int = R.drawable.ic_error
    override val emptyScreenMessageResId: Int = R.string.no_products
    override val shouldShowNavigationIcon: Boolean = false

    private val viewModel: ProductsViewModel by getDependencies().on(this).instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).setUpVerticalWithDecoration(0f)

        refreshView()
    }

    override fun refreshView() {
        // allProducts returns a fresh repository LiveData on each read, so every refresh,
        // including a retry, registers a new observer on a new stream.
        viewModel.allProducts.observeApiResponse(this::getLifecycle,
                ::onProductsReceived,
                ::handleError
        )
    }

    private fun onProductsReceived(items: List<Product>) {
        // Must be stored before the adapter is built, because productsWithoutInstructors reads and
        // rewrites this list.
        viewModel.products = items.toMutableList()

        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            // A new adapter is created on each successful load and replaces any previous one.
            adapter = ProductAdapter(
                    products = viewModel.productsWithoutInstructors,
                    context = context,
                    buttonClicked = { productOffer ->
                        getViewRouter().replaceByProductDetailsFragment(
                                Bundle().apply {
                                    // The selected offer travels to the details screen as a
                                    // parcelable under this key.
                                    putParcelable("product_offer", productOffer)
                                }
                        )
                    },
                    personalTrainingItemClicked = {
                        getViewRouter().navigateToPersonalTrainingFragment()
                    })
        }

        showRecyclerView()
    }

    private fun handleError(error: Error) {
        viewModel.handleError(error)

        showRetryView()

        // Reassigning the listener on each error replaces the previous one, so one tap triggers
        // one reload.
        requireView().findViewById<Button>(R.id.retry).setOnClickListener {
            showLoader()
            refreshView()
        }
    }

    fun refreshLayout() {
        // Both lookups use safe calls, so a missing view is skipped instead of failing.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
    }
}
