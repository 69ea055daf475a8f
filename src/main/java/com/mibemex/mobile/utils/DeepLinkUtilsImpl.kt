/*
 * Routes a deep link string to an in-app tab, bottom sheet or browser, and opens portal URLs with
 * a single-use session token added. handleDeepLink first checks for the DEEP_LINK_DOMAIN prefix,
 * then acts on the first DeepLinkType value the link contains; links outside that domain go
 * straight to navigateToUrl. Query values are read by plain substring search through
 * getStringParamValue and getLongParamValue, not by URL parsing. The singleUseTokenRetrieving flag
 * is shared across calls so that only one token request runs at a time, and calls that arrive
 * meanwhile are dropped.
 */
package com.mibemex.mobile.utils

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.BottomNavigationItem
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetFragment
import com.mibemex.mobile.presentation.screen.survey.SurveyBottomSheetFragment

class DeepLinkUtilsImpl(
    private val viewRouter: ViewRouter,
    private val api: Api,
    private val errorHandler: ErrorHandler
) : DeepLinkUtils {

    /**
     * Set while a token request is in flight; navigateToUrl ignores every call until the success
     * or error callback clears it.
     */
    private var singleUseTokenRetrieving = false

    override fun handleDeepLink(
        deepLink: String?,
        fragment: Fragment,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?,
        useInternalBrowser: Boolean
    ) {
        // A null link matches neither branch, so nothing happens.
        when {
            deepLink?.startsWith(DEEP_LINK_DOMAIN) == true -> {
                // Branches are tested top to bottom with contains, so a link holding several type
                // values is handled by the first one listed; reordering them changes the routing.
                when {
                    deepLink.contains(DeepLinkType.EXTERNAL.value) -> {
                        // The activity serves as the Context; a fragment with no activity skips
                        // the link without any message.
                        fragment.activity?.let { activity -> handleExternalUrl(deepLink, activity) }
                    }
                    deepLink.contains(DeepLinkType.DASHBOARD.value) -> {
                        dashboardFragmentsActionsListener?.setActiveMenuItem(BottomNavigationItem.ItemType.HOME)
                    }
                    deepLink.contains(DeepLinkType.ADD_BENEFIT.value) -> {
                        BenefitsBottomSheetFragment().show(
                            fragment.childFragmentManager,
                            BenefitsBottomSheetFragment.TAG
                        )
                    }
                    deepLink.contains(DeepLinkType.INBOX.value) -> {
                        handleInbox(deepLink, dashboardFragmentsActionsListener)
                    }
                    deepLink.contains(DeepLinkType.MGM.value) -> {
                        dashboardFragmentsActionsListener?.setActiveMenuItem(BottomNavigationItem.ItemType.INVITATION)
                    }
                    deepLink.contains(DeepLinkType.PASSES.value) -> {
                        handlePassesDeepLink(deepLink, dashboardFragmentsActionsListener)
                    }
                    deepLink.contains(DeepLinkType.SURVEY.value) -> {
                        handleSurvey(deepLink, fragment.childFragmentManager)
                    }
                    else -> {
                        Log.e("n7.DeepLinkUtils", "Unsupported link format: $deepLink")
                    }
                }
            }
            // The internal-browser flag is inverted here because navigateToUrl takes the opposite
            // flag, useExternalBrowser.
            deepLink != null -> {
                fragment.activity?.let { activity ->
                    navigateToUrl(deepLink, activity, !useInternalBrowser)
                }
            }
        }
    }

    private fun handleSurvey(deepLink: String, fragmentManager: FragmentManager) {
        // With no surveyId, or a value that is not a number, no sheet is shown.
        getSurveyToDownloadId(deepLink)?.let { surveyToDownloadId ->
            SurveyBottomSheetFragment.newInstance(surveyToDownloadId).apply {
                errorCallback = { error ->
                    errorHandler.handle(error)
                }
            }.show(fragmentManager, "n7.Survey")
        }
    }

    private fun handleInbox(
        deepLink: String,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    ) {
        dashboardFragmentsActionsListener?.apply {
            // A messageId opens that message, otherwise the inbox tab is selected; a null listener
            // does nothing at all.
            getInboxMessageId(deepLink)?.also { messageId ->
                navigateToInboxDetails(messageId)
            } ?: run {
                setActiveMenuItem(BottomNavigationItem.ItemType.INBOX)
            }
        }
    }

    override fun handleExternalUrl(deepLink: String, context: Context) {
        val url = getStringParamValue(
            deepLink,
            "url"
        ) ?: return
        navigateToUrl(url, context)
    }

    private fun getLongParamValue(deepLink: String, paramKey: String): Long? {
        // Cuts at the next "&", so "messageId=42&x=1" yields 42; a value that is not a number
        // yields null.
        return getStringParamValue(deepLink, paramKey)?.substringBefore("&")?.toLongOrNull()
    }

    private fun getStringParamValue(deepLink: String, paramKey: String): String? {
        val paramName = "$paramKey="
        if (deepLink.contains(paramName)) return deepLink.substringAfter(paramName)
        return null
    }

    override fun navigateToUrl(url: String, context: Context, useExternalBrowser: Boolean) {
        // Calls made while a token is being fetched are dropped, not queued.
        if (singleUseTokenRetrieving) return
        // Only URLs under this prefix get a token; any other URL opens directly and
        // useExternalBrowser has no effect on it.
        if (!url.startsWith("https://members.portal.example/")) {
            context.navigateToUrl(url)
            return
        }
        singleUseTokenRetrieving = true
        // The token arrives asynchronously, so the flag is reset in both callbacks; if it were
        // not, later calls would be ignored for good.
        api.getSingleUseToken().createLiveData().handleApiResponse(
            successCallback = { singleUseTokenResponse ->
                val sessionId = singleUseTokenResponse.sessionId
                if (sessionId.isNullOrBlank()) {
                    // A blank sessionId is only logged; the URL is still opened with whatever
                    // value the response holds.
                    Log.e("n7.DeepLinkUtils", "sessionId not set")
                }
                val separator = if (url.contains("?")) "&" else "?"
                val urlWithSessionId = "$url${separator}sessionId=$sessionId"
                if (useExternalBrowser) {
                    context.openBrowser(urlWithSessionId)
                } else {
                    context.navigateToUrl(urlWithSessionId)
                }
                singleUseTokenRetrieving = false
            },
            errorCallback = { error ->
                errorHandler.handle(error)
                singleUseTokenRetrieving = false
            }
        )
    }

    override fun handlePassesDeepLink(
        deepLink: String,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?
    ) {
        // Takes the text after the PASSES value; for example "/123" becomes 123 once slashes are
        // removed and opens that pass, provided a listener is given. Text without a slash, or text
        // that is not a number, falls back to the profile passes screen.
        deepLink.substringAfter(DeepLinkType.PASSES.value, "").apply {
            var passId: Long? = null
            if (contains("/")) passId = replace("/", "").toLongOrNull()
            if (passId != null) {
                dashboardFragmentsActionsListener?.navigateToPassDetails(passId)
            } else {
                viewRouter.navigateToProfilePassesScreen()
            }
        }
    }

    override fun getInboxMessageId(deepLink: String): Long? {
        return getLongParamValue(
            deepLink,
            "messageId"
        )
    }

    override fun getSurveyToDownloadId(deepLink: String): Long? {
        return getLongParamValue(
            deepLink,
            "surveyId"
        )
    }
}
