/*
 * Hosts a provider's login page in a WebView and turns its redirect into an app login.
 * onViewCreated stores the provider from the arguments on the view model and then loads the view
 * model's dialog URL. Each finished page goes to onPageFinished. That method either reveals the
 * page or, on the redirect, pulls out the auth code and calls loginSocial. A successful login
 * navigates to the dashboard, while a missing code or a failed login reports an error and goes
 * back.
 */
package com.mibemex.mobile.presentation.screen.login.external_app_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.login_social.LoginProvider
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.UnexpectedError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.destroyWebView
import com.mibemex.mobile.presentation.common.utils.setUp
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ExternalAppLoginFragment : BaseFragment() {

    companion object {
        val TAG: String = ExternalAppLoginFragment::class.java.simpleName
        const val ARG_KEY_LOGIN_PROVIDER = "login_provider"
    }

    private val viewModel by dependencies.on(this).instance<ExternalAppLoginViewModel>()
    private val errorHandler by dependencies.on(this).instance<ErrorHandler>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?
    ): View = inflater.inflate(R.layout.fragment_external_app_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be set before loginDialogUrl is read below, because that getter picks the URL
        // from it. A missing argument gives "", which selects the Google URL but leaves the
        // user-agent flag false.
        viewModel.loginProvider = arguments?.getString(ARG_KEY_LOGIN_PROVIDER, "") ?: ""

        val loginDialogUrl = viewModel.loginDialogUrl
        view.findViewById<WebView>(R.id.web_view)?.setUp(
            url = loginDialogUrl,
            onPageLoadingStarted = {
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.web_view)?.visibility = View.GONE
            },
            onPageLoadingFinished = ::onPageFinished,
            phraseToBlockUrl = "https://app.example/login_successful",
            shouldFixDisallowedUserAgentError = viewModel.loginProvider == LoginProvider.GOOGLE.name
        )
    }

    private fun onPageFinished(url: String?) {
        // Pages that are not the redirect just reveal the WebView. On the redirect, hideProgress
        // is not called, so the progress bar stays up while the code is exchanged.
        if (url != null && viewModel.isRedirectUrl(url)) {
            val authCode = viewModel.getAuthCode(url)
            // An empty code means the state did not match, the code was absent or the URL failed
            // to parse, so the fragment reports a reading error and leaves.
            if (authCode.isNotEmpty())
                loginSocial(authCode)
            else {
                errorHandler.handle(UnexpectedError(R.string.data_reading_error))
                activity?.onBackPressed()
            }
        } else
            hideProgress()
    }

    private fun hideProgress() {
        requireView().findViewById<WebView>(R.id.web_view)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }

    private fun loginSocial(authCode: String) {
        // The result is observed with this fragment's lifecycle. Success hands off to the
        // dashboard listener, and any error is shown before going back.
        viewModel.loginSocial(authCode = authCode).observeApiResponse(
            lifecycleOwner = ::getLifecycle,
            successCallback = { dashboardFragmentsActionsListener?.navigateToDashboard() },
            errorCallback = {
                errorHandler.handle(error = it)
                activity?.onBackPressed()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<WebView>(R.id.web_view)?.destroyWebView(
            requireView().findViewById<LinearLayout>(R.id.container)
        )
    }
}
