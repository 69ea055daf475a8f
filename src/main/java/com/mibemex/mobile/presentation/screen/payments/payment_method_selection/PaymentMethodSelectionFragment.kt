/*
 * Shows the amount to pay and a list of registered payment methods taken from the fragment
 * arguments, then runs the payment flow for the chosen method. Tapping an item shows the progress
 * view and passes the item to onPaymentMethodsSelected from the base class, which leads to the
 * fast payment, card payment or card registration overrides here. The results lead to the
 * transaction summary or card registration screens, and errors go through errorHandler. A
 * NoConnectionError leaves the user on this screen with the list visible again.
 */
package com.mibemex.mobile.presentation.screen.payments.payment_method_selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.mibemex.mobile.data.api.response.PayResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.screen.payments.PaymentMethodsFragment
import com.mibemex.mobile.utils.createTrnRequestParams
import com.mibemex.mobile.utils.getFormattedPrice
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import pl.przelewy24.p24lib.transfer.TransferActivity
import pl.przelewy24.p24lib.transfer.TransferResult

class PaymentMethodSelectionFragment : PaymentMethodsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_payment_method_selection, container, false)

    /**
     * Resolved lazily from the Kodein container with this fragment as context, so the first access
     * happens after the fragment exists.
     */
    private val viewModel: PaymentMethodSelectionViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.PAYMENT_METHOD_SELECTION_SCREEN_SHOW.name)
        view.findViewById<ImageView>(R.id.back_icon).setOnClickListener { activity?.onBackPressed() }
        // If the parcelable is missing, no adapter is set and the list stays empty.
        arguments?.getParcelable<RegisteredPaymentMethodsResponse>("registered_payment_methods_response")
            ?.let { getRegisteredPaymentMethodsResponse ->
                setUpPaymentMethodsList(viewModel.getRegisteredPaymentMethods(getRegisteredPaymentMethodsResponse))
            }
        // A missing amount falls back to 0.0, so the label still shows a formatted zero followed
        // by PLN.
        val amountToPay = arguments?.getDouble("amount_to_pay", 0.0) ?: 0.0
        view.findViewById<TextView>(R.id.amount_text).text = String.format("%1s PLN", amountToPay.getFormattedPrice())
    }

    private fun setUpPaymentMethodsList(registeredPaymentMethods: List<RegisteredPaymentMethod>) {
        // The progress view is shown before the selection is handled, so the list is hidden while
        // the request runs and cannot be tapped twice.
        val registeredPaymentMethodAdapter = RegisteredPaymentMethodAdapter(registeredPaymentMethods) {
            showLoadingView()
            onPaymentMethodsSelected(it)
        }
        requireView().findViewById<RecyclerView>(R.id.payment_methods_list).apply {
            setUpVerticalWithDecoration(0f, 16f, 0f)
            adapter = registeredPaymentMethodAdapter
        }
    }

    /**
     * showLoadingView and hideLoadingView toggle the same three views in opposite directions. Both
     * call requireView, which throws if the view is already destroyed.
     */
    override fun showLoadingView() {
        requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.payment_methods_header_container).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.payment_methods_list).visibility = View.GONE
    }

    override fun onFastPaymentSelected() {
        // On success the token response starts the Przelewy24 transfer, and the progress view
        // stays up until onActivityResult. On failure handleError runs instead.
        viewModel.fastPaymentToken.handleApiResponse(
            ::getLifecycle,
            { makeP24TrnRequest(it) },
            ::handleError
        )
    }

    internal fun handleError(error: Error) {
        errorHandler.handle(error)
        // For a NoConnectionError the error is only reported and the list is restored. Any other
        // error also opens the summary screen as failed.
        if (error !is NoConnectionError) navigateToTransactionSummaryFragment(false)
        hideLoadingView()
    }

    private fun makeP24TrnRequest(getFastTokenPaymentResponse: PayResponse) {
        val transferParams = getFastTokenPaymentResponse.createTrnRequestParams()
        // When the fragment is detached, activity is null, so no transfer starts.
        activity?.let {
            startActivityForResult(TransferActivity.getIntentForTrnRequest(it, transferParams), TRN_REQUEST_CODE)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result is treated as a failed payment, for example a cancelled transfer that
        // returns RESULT_CANCELED, or a different request code.
        if (requestCode == TRN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleP24TransferResult(TransferActivity.parseResult(data) as TransferResult)
        } else {
            navigateToTransactionSummaryFragment(false)
        }
        hideLoadingView()
    }

    private fun handleP24TransferResult(transferResult: TransferResult) {
        // Navigation uses isSuccess alone. An error code is reported even when the transfer
        // reports success.
        navigateToTransactionSummaryFragment(transferResult.isSuccess)
        transferResult.errorCode?.let { errorHandler.handle(GeneralError("error code: $it")) }
    }

    private fun navigateToTransactionSummaryFragment(isSuccess: Boolean) {
        val argumentsBundle = Bundle().apply {
            // The summary screen gets both flags. Its callback goes to the dashboard after success
            // and goes back otherwise.
            putBoolean("is_pass_transaction", viewModel.isPassTransaction)
            putBoolean("transaction_successfully_completed", isSuccess)
        }
        viewRouter.navigateToTransactionSummaryFragment(argumentsBundle) {
            if (isSuccess) viewRouter.navigateToDashboard() else activity?.onBackPressed()
        }
    }

    private fun hideLoadingView() {
        requireView().findViewById<LinearLayout>(R.id.payment_methods_header_container).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.payment_methods_list).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE

    }

    override fun onCardSelected(paymentMethod: String, paymentMethodId: Long) {
        viewModel.payWithCard(paymentMethod, paymentMethodId).handleApiResponse(
            ::getLifecycle,
            {
                // A failed payment opens the summary as failed and reports the status code, for
                // example "statusCode: 402".
                if (it.paidSuccessfully()) {
                    navigateToTransactionSummaryFragment(true)
                } else {
                    navigateToTransactionSummaryFragment(false)
                    errorHandler.handle(GeneralError("statusCode: ${it.statusCode}"))
                }
                hideLoadingView()
            },
            ::handleError
        )
    }

    override fun getCardRegistrationFormLink() {
        viewModel.cardRegistrationFormLink.handleApiResponse(
            ::getLifecycle,
            {
                // Only status 200 continues to card registration. For example, 500 opens the
                // summary as failed and reports "statusCode: 500".
                when (it.statusCode) {
                    200 -> handleGetCardRegistrationFormLinkSuccessResponse(it)
                    else -> {
                        navigateToTransactionSummaryFragment(false)
                        errorHandler.handle(GeneralError("statusCode: ${it.statusCode}"))
                    }

                }
                hideLoadingView()
            },
            ::handleError
        )
    }

    private fun handleGetCardRegistrationFormLinkSuccessResponse(getCardRegistrationFormLinkResponse: PayResponse) {
        val paymentItemId = getCardRegistrationFormLinkResponse.params?.itemId
        val paymentItemType = getCardRegistrationFormLinkResponse.params?.itemType
        val cardRegistrationUrl = getCardRegistrationFormLinkResponse.params?.creditCardRegistrationUrl
        // All three values are required. A null params object makes all three null, which leads to
        // the "Invalid PayResponse" branch.
        if (cardRegistrationUrl != null && paymentItemType != null && paymentItemId != null) {
            navigateToCardRegistrationFragment(paymentItemId, paymentItemType, cardRegistrationUrl)
        } else {
            navigateToTransactionSummaryFragment(false)
            errorHandler.handle(GeneralError("Invalid PayResponse"))
        }
    }

    private fun navigateToCardRegistrationFragment(
        paymentItemId: Long,
        paymentItemType: String,
        cardRegistrationUrl: String
    ) {
        // The fragment's own arguments bundle gets the three keys added. The registration screen
        // therefore also receives the payment methods response and the amount. Without arguments,
        // no navigation happens.
        val argumentsBundle = arguments?.apply {
            putLong("item_id", paymentItemId)
            putString("item_type", paymentItemType)
            putString("card_registration_url", cardRegistrationUrl)
        }
        argumentsBundle?.let { viewRouter.navigateToCardRegistrationFragment(it) }
    }

    companion object {
        val TAG: String = PaymentMethodSelectionFragment::class.java.simpleName
        /**
         * Matched in onActivityResult to recognise the result of the Przelewy24 transfer.
         */
        private const val TRN_REQUEST_CODE = 1
    }

    override fun onError() {

    }
}
