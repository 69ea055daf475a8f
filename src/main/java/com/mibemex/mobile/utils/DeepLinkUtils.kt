package com.mibemex.mobile.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener

/**
 * This is the contract for routing deep link strings. The ID getters return null when no ID is
 * found.
 */
interface DeepLinkUtils {

    /**
     * Handles the processing of a deep link.
     *
     * @param deepLink The URL string of the deep link to be processed.
     * @param fragment The Fragment instance that is currently active.
     * @param dashboardFragmentsActionsListener An instance of DashboardFragmentsActionsListener.
     * @param useInternalBrowser If true, attempt to open links in an internal browser
     *                  within the app. Defaults to true.
     */
    fun handleDeepLink(
        deepLink: String?,
        fragment: Fragment,
        dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?,
        useInternalBrowser: Boolean = true
    )

    /**
     * Extracts the survey ID from a survey-related deep link.
     *
     * @param deepLink The survey-related deep link URL string.
     * @return The extracted survey ID as a [Long], or null.
     */
    fun getSurveyToDownloadId(deepLink: String): Long?

    /**
     * Extracts the inbox message ID from a deep link URL string.
     *
     * @param deepLink The URL string of the deep link to be processed.
     * @return The inbox message ID as a [Long], or null.
     */
    fun getInboxMessageId(deepLink: String): Long?

    fun handlePassesDeepLink(deepLink: String, dashboardFragmentsActionsListener: DashboardFragmentsActionsListener?)
    /**
     * This takes a Context rather than a Fragment or listener.
     */
    fun handleExternalUrl(deepLink: String, context: Context)

    /**
     * The flag here is inverted: useExternalBrowser defaults to false, while handleDeepLink takes
     * useInternalBrowser, which defaults to true.
     */
    fun navigateToUrl(url: String, context: Context, useExternalBrowser: Boolean = false)
}
