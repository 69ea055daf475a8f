/*
 * Shows a web page where the user registers a card, then either pays for an item with it or
 * reports a changed payment method, depending on the fragment arguments. onViewCreated copies the
 * arguments into the view model and loads the given URL. The WebViewClient checks each finished
 * page and either runs the success handler, goes back, or hides the loading state. The paying path
 * observes a LiveData result from the view model and sends both outcomes to the transaction
 * summary screen. While started, a keyboard listener resizes the web view's bottom margin and
 * hides the banner when the keyboard is open.
 */
package com.mibemex.mobile.presentation.screen.payments.card_registration

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.response.RegisteredPaymentMethodsResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.destroyWebView
import com.mibemex.mobile.presentation.common.utils.isSmallScreenDevice
import com.mibemex.mobile.presentation.common.utils.toPx
import com.mibemex.mobile.utils.keyboard.KeyboardVisibilityEvent
import com.mibemex.mobile.utils.keyboard.Unregistrar

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class CardRegistrationFragment : BaseFragment() {

    private val viewModel: CardRegistrationViewModel by dependencies.on(context = this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(context = this).instance()

    /**
     * Non-null only while a listener is registered; onStart checks it so the listener is never
     * registered twice.
     */
    private var keyboardVisibilityListener: Unregistrar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_registration, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.activity?.let { registerKeyboardVisibilityListener(it) }
        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            activity?.onBackPressed()
        }
        // Missing arguments fall back to id 0 and an empty type, the same values the view model
        // starts with.
        viewModel.paymentItemId = arguments?.getLong(PAYMENT_ITEM_ID, 0) ?: 0
        viewModel.paymentItemType = arguments?.getString(PAYMENT_ITEM_TYPE, "") ?: ""
        // The key defaults to true when absent; with no arguments at all the view model keeps its
        // own initial value.
        arguments?.let { viewModel.shouldPayAfterRegistration = it.getBoolean(
            SHOULD_PAY_AFTER_REGISTRATION,
            true
        )
        }
        // Keeps the order from the earlier payment-methods response, which later decides
        // isPassTransaction for the summary screen.
        arguments?.getParcelable<RegisteredPaymentMethodsResponse>("registered_payment_methods_response")
            ?.let { viewModel.savePaymentsInfo(it) }

        // getString with a default returns non-null, so the web view is set up whenever arguments
        // exist.
        arguments?.getString(CARD_REGISTRATION_URL_ARG_KEY, "")
            ?.let {
                setUpWebView(it)
            }
    }

    private fun registerKeyboardVisibilityListener(activity: Activity) {
        try {
            // The top margin is computed once here and reused on every keyboard event.
            val webviewPadding = activity.toPx(16)
            val isSmallScreenDevice = activity.isSmallScreenDevice()
            keyboardVisibilityListener = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
                val bottomPadding = if (isOpen.keyboardVisible) {
                    // Small screens get 100 extra, so a keyboard height of 800 gives a bottom
                    // margin of 900 there and 800 elsewhere; a hidden keyboard gives 0.
                    if (isSmallScreenDevice) isOpen.keyboardHeight + 100 else isOpen.keyboardHeight
                } else 0

                when (isOpen.keyboardVisible) {
                    true -> activity.findViewById<FrameLayout?>(R.id.banner_container)?.visibility =
                        View.GONE
                    false -> activity.findViewById<FrameLayout?>(R.id.banner_container)?.visibility =
                        View.VISIBLE
                }
                activity.findViewById<WebView?>(R.id.web_view)?.apply {
                    // Builds LinearLayout params from the current ones so that only the margins
                    // change.
                    val webVIewParam = LinearLayout.LayoutParams(layoutParams)

                    webVIewParam.setMargins(0, webviewPadding, 0, bottomPadding)
                    layoutParams = webVIewParam
                }
            }
        } catch (e: Exception){
            // On failure the field stays null, so the next onStart tries to register again.
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun setUpWebView(cardRegistrationUrl: String) {
        val webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                when {
                    // The success check runs first, so any URL containing the phrase counts as
                    // success, e.g. one ending in "/card/success?id=1".
                    url.contains(CARD_REGISTRATION_URL_SUCCESS_PHRASE) ->
                        handleCardRegistrationSuccessUrl()

                    // Reaching this exact home URL leaves the screen instead of showing the page.
                    url == "https://members.fitness.example/" -> activity?.onBackPressed()

                    else -> hideLoadingView()
                }
            }
        }

        requireView().findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            setWebViewClient(webViewClient)
            isVerticalScrollBarEnabled = true
            loadUrl(cardRegistrationUrl)
        }
    }

    private fun handleCardRegistrationSuccessUrl() {
        // The loading view stays up until a pay response arrives or the screen navigates away.
        showLoadingView()
        when (viewModel.shouldPayAfterRegistration) {
            true -> payWithCreditCard()
            false -> {
                viewModel.onPaymentMethodChanged()
                activity?.let {
                    Toast.makeText(it, R.string.payment_method_changed, Toast.LENGTH_LONG).show()
                }
                viewRouter.navigateToProfilePassesScreen()
            }
        }
    }

    private fun showLoadingView() {
        requireView().findViewById<LinearLayout?>(R.id.progress_container)?.visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView?>(R.id.scroll_view)?.visibility = View.GONE
    }

    private fun hideLoadingView() {
        requireView().findViewById<NestedScrollView?>(R.id.scroll_view)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout?>(R.id.progress_container)?.visibility = View.GONE
    }

    private fun payWithCreditCard() {
        // Both callbacks navigate to the summary first and then hide the loading view; a failed
        // payment with an error message also reports it through errorHandler.
        viewModel.payWithNewlyRegisteredCard().handleApiResponse(this::getLifecycle, { payResponse ->
            when(payResponse.paidSuccessfully()) {
                true -> navigateToTransactionSummaryFragment(true)
                false -> {
                    payResponse.params?.errorMessage?.let {
                        errorHandler.handle(GeneralError(it))
                    }
                    navigateToTransactionSummaryFragment(false)
                }
            }
            hideLoadingView()
        }, { error ->
            navigateToTransactionSummaryFragment(false)
            errorHandler.handle(error)
            hideLoadingView()
        })
    }

    private fun navigateToTransactionSummaryFragment(isTransactionCompleted: Boolean) {
        viewRouter.run {
            bundleOf(
                "is_pass_transaction" to viewModel.isPassTransaction,
                "transaction_successfully_completed" to isTransactionCompleted
            )
                .let {
                    // The summary's next button goes to the dashboard after a completed
                    // transaction and back otherwise.
                    navigateToTransactionSummaryFragment(it, nextButtonClickCallback = {
                        if (isTransactionCompleted) {
                            navigateToDashboard()
                        } else {
                            activity?.onBackPressed()
                        }
                    })
                }
        }

    }

    override fun onStart() {
        super.onStart()
        if (keyboardVisibilityListener == null) {
            this.activity?.let { registerKeyboardVisibilityListener(it) }
        }
    }

    override fun onStop() {
        // Clearing the field lets onStart register a fresh listener when the fragment is visible
        // again.
        keyboardVisibilityListener?.unregister()
        keyboardVisibilityListener = null
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The root container is passed along with the web view so destroyWebView can act on both.
        requireView().findViewById<WebView?>(R.id.web_view)?.let {
            it.destroyWebView(
                requireView().findViewById<LinearLayout?>(R.id.root_container)
            )
        }
    }

    companion object {
        val TAG = CardRegistrationFragment::class.java.simpleName
        const val CARD_REGISTRATION_URL_ARG_KEY = "card_registration_url"
        /**
         * Matched as a substring of each finished page URL, not as the whole URL.
         */
        private const val CARD_REGISTRATION_URL_SUCCESS_PHRASE = "success"
        const val PAYMENT_ITEM_ID = "item_id"
        const val PAYMENT_ITEM_TYPE = "item_type"
        const val SHOULD_PAY_AFTER_REGISTRATION = "should_pay_after_registration"
    }
}
