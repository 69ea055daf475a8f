/*
 * Loads a card registration page in a WebView and then polls the pass until its payment shows as
 * paid. onViewCreated stores the URL and pass id from the arguments in the view model and loads
 * the page. When a page whose URL contains trnResult finishes loading, a main-looper Handler
 * starts a run every 5 seconds that observes passDetails. A PAID status opens the summary as a
 * success, and the summary callback then goes back. An error, or 12 runs with no payment, opens it
 * as a failure, and its callback resets the counter and reloads the page.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.entity.payments.PaymentStatus
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.setUp

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class CreditCardRegistrationFragment : BaseFragment() {

    private val viewModel: CreditCardRegistrationViewModel by dependencies.on(context = this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(context = this).instance()
    private var getPaymentStatusHandler: Handler? = null
    /**
     * Counts polling runs; it is reset to 0 only in the failure callback of the summary screen.
     */
    var hammeringCounter: Int = 0
    private val getPaymentStatusRunnable = Runnable {
        viewModel.passDetails.handleApiResponse(
            this::getLifecycle,
            ::handleGetPassDetailsSuccessResponse,
            ::handleGetPassDetailsErrorResponse
        )
        // The counter rises before the check: run 1 makes it 1 and reschedules, and run 12 makes
        // it 12, so polling stops and the failure summary opens about 60 seconds after the first
        // run was scheduled.
        if (++hammeringCounter < HAMMERING_LIMIT)
            scheduleGetPaymentStatusTask()
        else {
            stopGetPaymentStatusTask()
            navigateToTransactionSummaryFragment(false)
        }
    }

    private fun handleGetPassDetailsSuccessResponse(passDetails: PassDto) {
        // Any status other than PAID does nothing here, so polling goes on until the run limit.
        if (passDetails.paymentStatus == PaymentStatus.PAID.value) {
            stopGetPaymentStatusTask()
            viewModel.onPassStatusChanged()
            navigateToTransactionSummaryFragment(true)
        }
    }

    private fun stopGetPaymentStatusTask() {
        // Setting the handler to null makes later scheduleGetPaymentStatusTask calls do nothing,
        // so a run that reaches the reschedule step after a stop cannot start polling again.
        getPaymentStatusHandler?.removeCallbacks(getPaymentStatusRunnable)
        getPaymentStatusHandler = null
    }

    private fun navigateToTransactionSummaryFragment(isPaid: Boolean) {
        // Hides the WebView behind the progress bar while the summary screen opens.
        showLoader()
        val requestBundle = Bundle()
        requestBundle.putBoolean("is_pass_transaction", true)
        requestBundle.putBoolean("close_on_click", true)
        requestBundle.putBoolean("transaction_successfully_completed", isPaid)
        // On success the callback leaves this screen; on failure it resets the run count and loads
        // the registration URL again, so the user can retry.
        viewRouter.navigateToTransactionSummaryFragment(requestBundle) {
            if (isPaid)
                activity?.onBackPressedDispatcher?.onBackPressed()
            else {
                hammeringCounter = 0
                setUpWebView()
            }
        }
    }

    private fun handleGetPassDetailsErrorResponse(error: Error) {
        // Polling stops before the error is reported, so no further runs follow a failed request.
        stopGetPaymentStatusTask()
        errorHandler.handle(error)
        navigateToTransactionSummaryFragment(false)
    }

    private fun scheduleGetPaymentStatusTask() {
        try {
            // The safe call does nothing once the handler has been cleared or before a result page
            // has created one.
            getPaymentStatusHandler?.postDelayed(
                getPaymentStatusRunnable,
                GET_PAYMENT_STATUS_DELAY
            )
        } catch (e: RuntimeException) {
            // A RuntimeException from posting is only logged, which ends polling without any
            // navigation.
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.credit_card_registration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getLong returns 0 for a missing key, so passId is null only when there are no arguments
        // at all.
        val passId = arguments?.getLong(ARG_KEY_PASS_ID)
        val url = arguments?.getString(ARG_KEY_CREDIT_CARD_REGISTRATION_URL)
        // With a blank URL or no arguments the page is never loaded and the view model is left
        // unset.
        if (url.isNullOrBlank() || passId == null) {
            Log.e(TAG, "Missing parameters.")
            return
        }
        viewModel.creditCardRegistrationUrl = url
        viewModel.passId = passId
        setUpWebView()
    }

    /**
     * Public because the failure callback of the summary screen calls it again to reload the page.
     */
    fun setUpWebView() {
        requireView().findViewById<WebView>(R.id.web_view)?.setUp(
            url = viewModel.creditCardRegistrationUrl,
            onPageLoadingStarted = {
                showLoader()
            },
            onPageLoadingFinished = { url ->
                Log.d(TAG, "onPageLoadingFinished: $url")
                if (url?.contains(URL_PHRASE_TRN_RESULT) == true) {
                    // Registration has ended.
                    getPaymentStatusHandler = Handler(Looper.getMainLooper())
                    // A new Handler is created each time a result page finishes loading, and only
                    // that one is kept for stopping.
                    scheduleGetPaymentStatusTask()
                }
                // The loader stays visible while the base url is shown.
                if (url != URL_MIBEMEX_BASE)
                    hideLoader()
            },
            phraseToBlockUrl = URL_PHRASE_TRN_RESULT
        )
    }

    private fun showLoader() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.web_view)?.visibility = View.GONE
    }

    private fun hideLoader() {
        requireView().findViewById<WebView>(R.id.web_view)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Drops pending runs so the runnable cannot call requireView after the view is gone.
        stopGetPaymentStatusTask()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "n7.CardRegistration"
        /**
         * Delay between polling runs, in milliseconds.
         */
        private const val GET_PAYMENT_STATUS_DELAY = 5000L
        private const val HAMMERING_LIMIT = 12 // 12 * 5000L = 1 minute
        private const val URL_MIBEMEX_BASE = "https://portal.example/"
        private const val URL_PHRASE_TRN_RESULT = "trnResult"
        /**
         * Argument keys read in onViewCreated; callers must put both values in the fragment's
         * arguments.
         */
        const val ARG_KEY_PASS_ID = "pass_id"
        const val ARG_KEY_CREDIT_CARD_REGISTRATION_URL = "credit_card_registration_url"
    }
}
