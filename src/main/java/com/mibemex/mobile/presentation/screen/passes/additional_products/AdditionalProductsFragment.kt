/*
 * Shows a list of additional products that the user can add to a basket, edit or remove, and keeps
 * the basket message and the next button text in step with how many offers are selected. Products
 * come from the view model's `products` response and go into the adapter together with
 * `viewModel.selectedProductOffers`. Confirming the summary dialog sets the offer's realization
 * city and adds or edits it in the view model, while removal takes it out of the selected list
 * directly. Load failures go to the activity-scoped error screen, which gets a retry handler.
 * `nextScreenCallback` must be assigned before the next button is pressed.
 */
package com.mibemex.mobile.presentation.screen.passes.additional_products

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivityViewModel
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.utils.setUpCollapsingAppBarLayout
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.common.utils.showAdditionalProductOfferSummaryDialog
import com.mibemex.mobile.presentation.common.utils.showEmptyBasketDialog
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class AdditionalProductsFragment: BaseFragment() {
    internal val viewModel: AdditionalProductsViewModel by dependencies.on(context = this).instance()
    /**
     * Being lateinit, a click on the next button before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nextScreenCallback: (additionalProductOffers: ArrayList<ProductOffer>) -> Unit

    private var additionalProductAdapter: AdditionalProductAdapter? = null
    private lateinit var errorScreenViewModel: ErrorHandlingActivityViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            // The error view model is scoped to the hosting activity, so this fragment and the
            // activity share one instance; attaching with no activity throws.
            errorScreenViewModel = ViewModelProviders.of(it)[ErrorHandlingActivityViewModel::class.java]
        }?: throw Exception("Invalid activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_additional_products, container, false).apply {
            (activity as? AppCompatActivity)?.let {
                it.setUpCollapsingAppBarLayout(this, R.string.additional_products_title, R.drawable.ic_basket)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built before products are requested so that the success handler finds it;
        // `setProducts` uses a safe call, so with no adapter the data would be dropped silently.
        setUpAdditionalProductsList()
        getProducts()

        requireView().findViewById<Button>(R.id.next_button).setOnClickListener {
            // Selections are saved before the list is handed on, so the next screen receives what
            // was just persisted.
            viewModel.saveSelectedProductOffers()
            nextScreenCallback.invoke(viewModel.selectedProductOffers)
        }
        // When the arguments carry a `ProductOffer` under "product_offer", its summary dialog
        // opens right away; other `GeneralProduct` types are ignored.
        arguments?.let {
            val productOffer: GeneralProduct? = it.getParcelable("product_offer")
            if(productOffer != null && productOffer is ProductOffer)
                showAdditionalProductOfferSummaryDialog(productOffer)
        }
    }

    /**
     * The no-op default suits callers with nothing to do on confirm; the lambda's `it` is the city
     * chosen in the dialog.
     */
    private fun showAdditionalProductOfferSummaryDialog(additionalProductOffer: ProductOffer, confirmCallback: () -> Unit = {}) {
        view?.let { view ->
            activity?.let { activity ->
                activity.showAdditionalProductOfferSummaryDialog(view, additionalProductOffer) {
                    // The caller's callback runs first, then the city is stored on the offer
                    // before it reaches the view model, and the counts are refreshed last so they
                    // include the change.
                    confirmCallback()
                    additionalProductOffer.voucherRealizationCity = it
                    viewModel.addOrEditProductOffer(additionalProductOffer)
                    onNumOfProductsChanged()
                }
            }
        }
    }

    private fun setUpAdditionalProductsList() {
        activity?.let {
            additionalProductAdapter =
                AdditionalProductAdapter(
                    emptyList(),
                    it,
                    { productOffer, confirmCallback ->
                        showAdditionalProductOfferSummaryDialog(productOffer, confirmCallback)
                    },
                    {
                        viewModel.selectedProductOffers.remove(it)
                        onNumOfProductsChanged()
                    },
                    ::onBasketClicked
                )
            // The recycler view is looked up in the activity's views, not this fragment's.
            it.findViewById<RecyclerView>(R.id.products_recycler_view).apply {
                setUpVerticalWithDecoration()
                adapter = additionalProductAdapter
            }
        }
    }

    private fun getProducts() {
        // On success and on failure the progress bar is hidden; on failure the shared error screen
        // shows a message and retry is wired to `onRetryButtonClicked`.
        viewModel.products.observeApiResponse(this::getLifecycle, {
            additionalProductAdapter?.setProducts(it, viewModel.selectedProductOffers)
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            onNumOfProductsChanged()
        }) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_products_error_message)
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        }
    }

    /**
     * Repeats the load without touching the progress bar; on failure it installs itself again as
     * the retry handler, so every failed retry can be retried.
     */
    internal fun onRetryButtonClicked() {
        viewModel.products.observeApiResponse(this::getLifecycle, {
            additionalProductAdapter?.setProducts(it, viewModel.selectedProductOffers)
            onNumOfProductsChanged()
        }) {
            errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_products_error_message)
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        }
    }

    internal fun onNumOfProductsChanged() {
        // The count is the size of the selected list, which the remove handler and
        // `addOrEditProductOffer` change.
        val numOfProducts = viewModel.selectedProductOffers.size

        additionalProductAdapter?.changeBasketMessage(getBasketMessage(numOfProducts))
        requireView().findViewById<Button>(R.id.next_button).text = getNextButtonMessage(numOfProducts)
    }

    /**
     * With 0 offers the basket message is empty; with 3 it is the `num_of_products` plural
     * formatted with 3.
     */
    private fun getBasketMessage(numOfProducts: Int) =
        if(numOfProducts == 0) ""
        else getNumOfProductsFormattedMessage(numOfProducts)

    private fun getNumOfProductsFormattedMessage(numOfProducts: Int) =
        activity?.resources?.getQuantityString(R.plurals.num_of_products, numOfProducts, numOfProducts) ?: ""

    private fun getNextButtonMessage(numOfProducts: Int) =
        if(numOfProducts == 0)
            /**
             * With 0 offers the button shows the plain "next" string; otherwise the plural count
             * is embedded in the formatted button text.
             */
            activity?.getString(R.string.next) ?: ""
        else
            getString(R.string.additional_products_button_formatted_text, getNumOfProductsFormattedMessage(numOfProducts))

    private fun onBasketClicked() {
        viewModel.saveSelectedProductOffers()
        // Selections are saved first, and navigation to the basket happens only when at least one
        // offer is selected; otherwise an empty-basket dialog is shown in the container.
        if(viewModel.selectedProductOffers.isNotEmpty())
            viewRouter.navigateToPurchasingProcessBasket()
        else
            activity?.let {
                requireView().findViewById<CoordinatorLayout>(R.id.container).let { container ->
                    it.showEmptyBasketDialog(container)
                }
            }
    }
}
