/*
 * Runs the basket confirmation screen: it reads a flag from the arguments, has the view model save
 * the chosen products, builds the chosen products list and the payment types list, then observes
 * the view model's registered payment methods. A successful response goes to the view model first,
 * and the fragment then refills both lists from the view model's state and hides the loading view.
 * Removing a product either leaves the screen, when nothing is left, or shows the loading view and
 * observes again. Errors go to the error handler, then clear the basket and leave, offer a retry,
 * or just reveal the content. Pay and edit actions open other screens through viewRouter.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.common.utils.showInfoDialog
import com.mibemex.mobile.presentation.screen.basket.payment_type_selection.PaymentTypeAdapter

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PurchasesConfirmationFragment : BaseFragment() {

    companion object {
        val TAG: String = PurchasesConfirmationFragment::class.java.simpleName
    }

    /**
     * Both the view model and the error handler are resolved from the dependency container in this
     * fragment's scope.
     */
    private val viewModel: PurchasesConfirmationViewModel by dependencies.on(this).instance()

    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Both adapters are assigned in onViewCreated before getRegisteredPaymentMethods runs, so the
     * response handlers can use them.
     */
    private lateinit var basketAdapter: BasketAdapter
    private lateinit var paymentTypeAdapter: PaymentTypeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_purchases_confirmation, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.BASKET_SCREEN_SHOW.name)
        (activity as? AppCompatActivity)?.setSupportActionBar(
            requireView().findViewById(
                R.id.toolbar
            )
        )

        // This is true only when the argument exists and is true, so missing arguments give false.
        // It must be set before setUpChosenProductsList, because that passes it to BasketAdapter.
        viewModel.dashboardBasket =
            arguments?.getBoolean(
                "dashboard_basket",
                false
            ) == true
        // The order matters: products are saved and both adapters built before the response
        // callbacks use viewModel.chosenProducts and paymentTypeAdapter.
        viewModel.saveAllChosenProducts()
        setUpChosenProductsList()
        setUpPaymentTypesList()
        getRegisteredPaymentMethods()
    }

    private fun setUpChosenProductsList() {
        basketAdapter = BasketAdapter(
            ArrayList(), requireView().findViewById<RecyclerView>(R.id.chosen_products_list).context,
            viewModel.dashboardBasket,
            { basketProduct ->
                viewModel.removeAdditionalProductOffer(basketProduct)
                // The view model removes the product first, so this check sees the basket after
                // removal. If nothing is left the screen closes. Otherwise the spinner is shown
                // and the payment methods are observed again, which refills both lists.
                if (viewModel.chosenProducts.isEmpty()) {
                    activity?.onBackPressed()
                } else {
                    showLoadingView()
                    getRegisteredPaymentMethods()
                }
            },
            { chosenProduct ->
                onEditIconClicked(chosenProduct)
            }
        )

        requireView().findViewById<RecyclerView>(R.id.chosen_products_list).run {
            setUpVerticalWithDecoration(0f, 6f, 8f)
            adapter = basketAdapter
        }
    }

    private fun setUpPaymentTypesList() {
        paymentTypeAdapter = PaymentTypeAdapter(
            emptyList(), requireView().findViewById<RecyclerView>(R.id.payment_types_list).context,
            { summaryPrice -> handlePayButtonClick(summaryPrice) },
            {
                // The info dialog is attached to the screen's main container.
                activity?.showInfoDialog(
                    requireView().findViewById<LinearLayout>(R.id.main_container)
                )
            }
        )
        requireView().findViewById<RecyclerView>(R.id.payment_types_list).run {
            setUpVerticalWithDecoration(8f, 8f, 24f)
            adapter = paymentTypeAdapter
        }
    }

    /**
     * summaryPrice comes from PaymentTypeAdapter. The next screen gets it together with the last
     * stored payment methods response, under the keys below.
     */
    private fun handlePayButtonClick(summaryPrice: Double) {
        val bundle = Bundle()
        bundle.putParcelable(
            "registered_payment_methods_response",
            viewModel.registeredPaymentMethodsResponse
        )
        bundle.putDouble("amount_to_pay", summaryPrice)
        viewRouter.navigateToPaymentMethodSelectionFragment(
            bundle
        )
    }

    private fun getRegisteredPaymentMethods() {
        viewModel.registeredPaymentMethods.observeApiResponse(
            ::getLifecycle,
            ::handleRegisteredPaymentMethodsResponse,
            ::handleError
        )
    }

    private fun handleRegisteredPaymentMethodsResponse(registeredPaymentMethodsResponse: RegisteredPaymentMethodsResponse) {
        viewModel.handleRegisteredPaymentMethodsResponse(registeredPaymentMethodsResponse)
        showChosenProducts()
        // The status is compared with the enum constant's name as a string. When it is
        // NOT_AVAILABLE the payment types list is hidden and a long toast is shown in its place.
        if (viewModel.paymentStatus == RegisteredPaymentMethodsResponse.Status.NOT_AVAILABLE.name) {
            requireView().findViewById<RecyclerView>(R.id.payment_types_list).visibility = View.GONE
            Toast.makeText(
                context,
                R.string.payment_not_available,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Cached item views are dropped before new payment types are set, so the list builds
            // fresh views for them.
            requireView().findViewById<RecyclerView>(R.id.payment_types_list)?.recycledViewPool?.clear()
            paymentTypeAdapter.availablePayments = viewModel.availablePayments
        }
        // This runs in both branches, so the content replaces the spinner whether or not payment
        // is available.
        hideLoadingView()
    }

    private fun handleError(error: Error) {
        // The error handler runs first for every error. The when block below then adds
        // screen-specific handling.
        errorHandler.handle(error)
        when (error) {
            is RequestError -> {
                // After a request error the basket is emptied before the screen closes.
                viewModel.clearBasket()
                activity?.onBackPressed()
            }
            is NoConnectionError -> {
                requireView().findViewById<LinearLayout>(R.id.retry_layout).visibility = View.VISIBLE
                // Each NoConnectionError sets a new listener on the retry button. A tap hides the
                // retry layout and observes the payment methods again.
                requireView().findViewById<Button>(R.id.retry).setOnClickListener {
                    requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.retry_layout).visibility = View.GONE
                    getRegisteredPaymentMethods()
                    requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
                }
            }
            else -> {
                // Any other error shows the content and hides the spinner, like hideLoadingView.
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
            }
        }
    }

    private fun showChosenProducts() {
        // With no products, both the header and the list are hidden. Otherwise the adapter gets
        // the current products and both views are shown.
        if (viewModel.chosenProducts.isEmpty()) {
            requireView().findViewById<TextView>(R.id.chosen_products_header).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.chosen_products_list).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.chosen_products_list)?.recycledViewPool?.clear()
            basketAdapter.setAdditionalProductOffer(viewModel.chosenProducts)
            requireView().findViewById<TextView>(R.id.chosen_products_header).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.chosen_products_list).visibility = View.VISIBLE
        }
    }

    private fun hideLoadingView() {
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
    }

    private fun onEditIconClicked(chosenProduct: GeneralProduct) {
        // A TrainingPackage with no trainerId does nothing, and so does any other GeneralProduct
        // subtype. Training packages open trainer details with a second argument of true.
        when (chosenProduct) {
            is ProductOffer -> editProductOffer(chosenProduct)
            is TrainingPackage -> chosenProduct.trainerId?.let { trainerId ->
                viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(
                    trainerId,
                    true
                )
            }
        }
    }

    private fun editProductOffer(chosenProduct: ProductOffer) {
        // This uses plain let, not ?.let, so a null trainerId reaches the when block. With no
        // trainer, the offer is sent in a bundle to product details. Otherwise trainer details
        // open with one argument.
        chosenProduct.personalTrainingInfo?.trainerId.let { trainerId ->
            when (trainerId) {
                null -> {
                    with(Bundle()) {
                        putParcelable("product_offer", chosenProduct)
                        viewRouter.showProductDetailsFragment(this)
                    }
                }
                else -> viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(
                    trainerId
                )
            }
        }
    }

    /**
     * This is the reverse of hideLoadingView: the spinner is shown and the scrollable content
     * hidden.
     */
    private fun showLoadingView() {
        requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.GONE
    }

    override fun onDestroyView() {
        // Both adapters are detached while the view can still be reached through requireView,
        // which is why this runs before super.onDestroyView.
        requireView().findViewById<RecyclerView>(R.id.chosen_products_list)?.adapter = null
        requireView().findViewById<RecyclerView>(R.id.payment_types_list)?.adapter = null
        super.onDestroyView()
    }
}
