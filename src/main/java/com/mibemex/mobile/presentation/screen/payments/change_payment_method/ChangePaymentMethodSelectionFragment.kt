/*
 * Shows a pass's registered payment methods so the user can switch the pass to another one, and
 * handles the card-registration and change-payment flows that start from that screen. On view
 * creation it reads the pass id, builds the list and asks the view model for the registered
 * methods, switching between loading, content and retry layouts as the response arrives. A tap on
 * a list item goes to the inherited onPaymentMethodsSelected handler, and the overridden callbacks
 * below then finish each branch. The view model's buttonsBlocked flag is shared by every branch:
 * it is set on the first tap so later taps are ignored, and it must be cleared on each path that
 * does not leave the screen.
 */
package com.mibemex.mobile.presentation.screen.payments.change_payment_method

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.UnexpectedError
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.screen.payments.PaymentMethodsFragment
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.RegisteredPaymentMethodAdapter

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ChangePaymentMethodSelectionFragment : PaymentMethodsFragment() {

    /**
     * Both are Kodein-delegated properties resolved in the context of this fragment, so the view
     * model and error handler come from the dependency graph rather than being built here.
     */
    private val viewModel: ChangePaymentMethodSelectionViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Assigned in setUpPaymentMethodsList, so anything that touches it must run after
     * onViewCreated.
     */
    private lateinit var registeredPaymentMethodAdapter: RegisteredPaymentMethodAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_change_payment_method, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setUp(activity, R.string.profile_passes_payment_method_header)
        // Bundle.getLong returns 0 when the key is absent, so a bundle without the id sets passId
        // to 0, while a null bundle leaves passId unchanged.
        arguments?.let { arguments ->
            viewModel.passId = arguments.getLong(PASS_ID_ARG_KEY)
        }
        // The adapter has to exist before the fetch starts, because onPaymentMethodsReceived
        // writes into it.
        setUpPaymentMethodsList()
        getRegisteredPaymentMethods()
    }

    private fun setUpPaymentMethodsList() {
        // The adapter starts empty and is filled later in onPaymentMethodsReceived.
        registeredPaymentMethodAdapter = RegisteredPaymentMethodAdapter(
            emptyList()
        ) { registeredPaymentMethod: RegisteredPaymentMethod ->
            if (viewModel.buttonsBlocked.not()) {
                // Set before dispatching so that a second tap, arriving before the first flow
                // ends, falls through the check above and does nothing.
                viewModel.buttonsBlocked = true
                onPaymentMethodsSelected(registeredPaymentMethod)
            }
        }
        val paymentMethodList: RecyclerView = requireView().findViewById(R.id.payment_methods_list)
        paymentMethodList.setUpVerticalWithDecoration(
            0f,
            16f,
            0f
        )
        paymentMethodList.adapter = registeredPaymentMethodAdapter
    }

    override fun getCardRegistrationFormLink() {
        // Every error clears buttonsBlocked, because otherwise the list would stay unresponsive
        // after a failure.
        viewModel.cardRegistrationFormLink.handleApiResponse(
            lifecycleOwner = ::getLifecycle,
            successCallback = ::onCardRegistrationFormLinkReceived,
            errorCallback = { error ->
                errorHandler.handle(error)
                viewModel.buttonsBlocked = false
            }
        )
    }

    private fun onCardRegistrationFormLinkReceived(getCardRegistrationFormLinkResponse: PayResponse) {
        val statusCode = getCardRegistrationFormLinkResponse.statusCode
        // Anything but HTTP 200 is treated as a failed request
        if (statusCode == null || statusCode != 200) {
            // For example, a statusCode of 404 or null ends up here and unblocks the buttons,
            // while only 200 goes on to the success handler.
            handlePayErrorResponse(getCardRegistrationFormLinkResponse)
            viewModel.buttonsBlocked = false
            return
        }
        handleGetCardRegistrationFormLinkSuccessResponse(getCardRegistrationFormLinkResponse)
    }

    private fun handlePayErrorResponse(payResponse: PayResponse) {
        // If params or errorMessage is missing, no message is shown, but callers still clear
        // buttonsBlocked.
        payResponse.params?.let { params ->
            params.errorMessage?.let { errorMessage ->
                errorHandler.handle(GeneralError(errorMessage))
            }
        }
    }

    private fun handleGetCardRegistrationFormLinkSuccessResponse(
        getCardRegistrationFormLinkResponse: PayResponse
    ) {
        val params = getCardRegistrationFormLinkResponse.params
        val paymentItemId = params?.itemId
        val paymentItemType = params?.itemType
        val creditCardRegistrationUrl = params?.creditCardRegistrationUrl
        // Only the registration URL is required; itemId and itemType may be null and are then left
        // out of the navigation bundle.
        if (creditCardRegistrationUrl == null) {
            errorHandler.handle(UnexpectedError(R.string.data_reading_error))
        } else {
            navigateToCardRegistrationFragment(
                paymentItemId, paymentItemType, creditCardRegistrationUrl
            )
        }
        // Runs on both branches, so buttonsBlocked is cleared whether navigation was started or an
        // error was shown.
        viewModel.buttonsBlocked = false
    }

    private fun navigateToCardRegistrationFragment(
        paymentItemId: Long?, paymentItemType: String?, registrationUrl: String
    ) {
        // The extra keys go into this fragment's own arguments bundle, which already holds
        // pass_id, and that same bundle is passed on. When arguments is null, no navigation
        // happens.
        arguments?.let { arguments ->
            arguments.putBoolean(
                "should_pay_after_registration", false
            )
            paymentItemId?.let { itemId ->
                arguments.putLong("item_id", itemId)
            }
            paymentItemType?.let { itemType ->
                arguments.putString("item_type", itemType)
            }
            arguments.putString("card_registration_url", registrationUrl)
            viewRouter.navigateToCardRegistrationFragment(arguments)
        }
    }

    override fun showLoadingView() {
        // The progress layout is the only one left visible, so content and retry never show at the
        // same time as the spinner.
        requireView().findViewById<LinearLayout>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.retry_layout).visibility = View.GONE
    }

    private fun getRegisteredPaymentMethods() {
        showLoadingView()
        // The observer is tied to the fragment lifecycle through getLifecycle, so callbacks only
        // arrive while the fragment is in a suitable state.
        viewModel.registeredPaymentMethods?.observeApiResponse(
            ::getLifecycle,
            ::onPaymentMethodsReceived,
            ::onPaymentMethodsErrorReceived
        )
    }

    private fun onPaymentMethodsReceived(registeredPaymentMethods: List<RegisteredPaymentMethod>) {
        // The adapter gets the new list and is redrawn before the scroll view is made visible.
        registeredPaymentMethodAdapter.registeredPaymentMethods = registeredPaymentMethods
        registeredPaymentMethodAdapter.notifyDataSetChanged()
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
    }

    private fun onPaymentMethodsErrorReceived(error: Error) {
        errorHandler.handle(error)
        // Only a connection error offers a retry; other errors leave both the content and retry
        // layouts hidden after the handler reports them.
        if (error is NoConnectionError) {
            requireView().findViewById<LinearLayout>(R.id.retry_layout).visibility = View.VISIBLE
            // setOnClickListener replaces any earlier listener, so repeated connection failures
            // leave one retry action on the button.
            requireView().findViewById<Button>(R.id.retry).setOnClickListener {
                getRegisteredPaymentMethods()
                requireView().findViewById<LinearLayout>(R.id.retry_layout).visibility = View.GONE
            }
        }
        requireView().findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.GONE
    }

    override fun onCardSelected(paymentMethod: String, paymentMethodId: Long) {
        // If the change succeeds, the view model is told, a toast is shown and the screen closes,
        // so buttonsBlocked is cleared only on the failure and error paths.
        viewModel.changePaymentMethodToCreditCard(paymentMethodId).observeApiResponse(
            ::getLifecycle,
            { response ->
                if (response.paymentMethodChangedSuccessfully()) {
                    viewModel.onPaymentMethodChanged()
                    activity?.let { activity ->
                        Toast.makeText(
                            activity,
                            R.string.payment_method_changed,
                            Toast.LENGTH_LONG
                        ).show()
                        activity.onBackPressed()
                    }
                } else {
                    handlePayErrorResponse(response)
                    viewModel.buttonsBlocked = false
                }
            },
            { error ->
                errorHandler.handle(error)
                viewModel.buttonsBlocked = false
            }
        )
    }

    /**
     * These branches end without further work here, so they only re-enable taps on the list.
     */
    override fun onFastPaymentSelected() {
        viewModel.buttonsBlocked = false
    }

    override fun onError() {
        viewModel.buttonsBlocked = false
    }

    override fun onDestroyView() {
        // The adapter is detached while the view still exists, before super tears it down, so the
        // RecyclerView no longer keeps a reference to it.
        requireView().findViewById<RecyclerView>(R.id.payment_methods_list)?.adapter = null
        super.onDestroyView()
    }

    companion object {
        val TAG = ChangePaymentMethodSelectionFragment::class.java.simpleName
        const val PASS_ID_ARG_KEY = "pass_id"
    }
}
