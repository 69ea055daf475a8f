/*
 * Sets up WebViews in two modes: setUp loads a remote URL, and showHtmlContent wraps an HTML
 * fragment in a fixed head and loads it as local data. Both install the client pair from
 * setUpWebViewClient. That pair forwards page start and finish to callbacks, decides which link
 * taps to intercept, and shows full-screen video inside the activity's content view.
 * destroyWebView tears a view down once it is no longer shown.
 */
package com.mibemex.mobile.presentation.common.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

private const val UTF8_ENCODING = "UTF-8"
private const val MIME_TYPE_HTML = "text/html"

/**
 * Placed before every fragment: loads the Barlow font from a relative path, removes page margins,
 * limits images to 90% of the viewport width and turns off zoom.
 */
private const val HTML_HEAD_SECTION =
    "<head>" +
            "<style>" +
            "@font-face {" +
            "font-family: 'Barlow';" +
            "src: url(\"font/barlow_regular.ttf\") format('truetype');" +
            "}" +
            "html, body {" +
            "margin: 0;" +
            "padding: 0; " +
            "} " +
            "body {" +
            "font-family: \"Barlow\"" +
            "}" +
            "img {" +
            "max-width: 90vw;" +
            "height: auto; " +
            "}" +
            "</style>" +
            "<meta charset=\"utf-8\"/>" +
            "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
            "</head>"

/**
 * When setUp is asked to, this replaces the whole default user-agent string.
 */
private const val USER_AGENT_TO_FIX_403_ERROR = "Chrome/102.0.5005.99"
private const val TAG = "WebViewUtils"

fun WebView.setUp(
    url: String,
    onPageLoadingStarted: (String?) -> Unit,
    onPageLoadingFinished: (String?) -> Unit,
    activity: Activity? = null,
    downloadListener: DownloadListener? = null,
    phraseToBlockUrl: String? = null,
    shouldFixDisallowedUserAgentError: Boolean = false
) {
    // Cookies are cleared asynchronously on each setUp, so a page starts without cookies from
    // earlier loads.
    CookieManager.getInstance().removeAllCookies { }
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    isVerticalScrollBarEnabled = true
    if (shouldFixDisallowedUserAgentError)
        settings.userAgentString = USER_AGENT_TO_FIX_403_ERROR
    setDownloadListener(downloadListener)
    setUpWebViewClient(
        this,
        onPageLoadingStarted = onPageLoadingStarted,
        onPageLoadingFinished = onPageLoadingFinished,
        activity = activity,
        phraseToBlockUrl = phraseToBlockUrl
    )
    loadUrl(url)
}

fun WebView.showHtmlContent(
    htmlContent: String,
    linkClickCallback: (String) -> Unit = {},
    onPageFinished: (String?) -> Unit = {}
) {
    settings.javaScriptEnabled = true
    // Mixed content is always allowed, so http resources referenced in htmlContent are not blocked
    // as insecure.
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    // With overrideUrlLoading set, every link tap is intercepted and passed to linkClickCallback
    // instead of navigating inside this view.
    setUpWebViewClient(
        this,
        onPageLoadingFinished = onPageFinished,
        linkClickCallback = linkClickCallback,
        overrideUrlLoading = true
    )
    loadDataWithBaseURL(
        null,
        "<html>$HTML_HEAD_SECTION<body>$htmlContent</body></html>",
        MIME_TYPE_HTML,
        UTF8_ENCODING,
        null
    )
}

/**
 * Both callers here leave onError at its empty default, so errors only reach the log.
 */
private fun setUpWebViewClient(
    webView: WebView,
    onPageLoadingStarted: (String?) -> Unit = {},
    onPageLoadingFinished: (String?) -> Unit = {},
    linkClickCallback: ((String) -> Unit)? = null,
    activity: Activity? = null,
    phraseToBlockUrl: String? = null,
    overrideUrlLoading: Boolean = false,
    onError: () -> Unit = {}
) {
    webView.webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (!url.isNullOrBlank()) {
                Log.d(TAG, "onPageStarted: $url")
            }
            // The start callback always gets null rather than the URL.
            onPageLoadingStarted.invoke(null)
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (url.isNotBlank()) {
                Log.d(TAG, "onPageFinished: $url")
            }
            // The URL is passed on only when URLUtil recognises its scheme; otherwise, for example
            // with a blank url, the callback gets null.
            if (URLUtil.isValidUrl(url)) {
                onPageLoadingFinished.invoke(url)
            } else {
                onPageLoadingFinished.invoke(null)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url?.toString() ?: ""
            // overrideUrlLoading intercepts everything. Otherwise a non-blank URL is intercepted
            // when it starts with phraseToBlockUrl. A null phraseToBlockUrl becomes the empty
            // prefix, which every non-blank URL starts with, so the result is true.
            val shouldOverrideUrlLoading = if (overrideUrlLoading) {
                true
            } else if (url.isNotBlank()) {
                url.startsWith(phraseToBlockUrl ?: "")
            } else {
                false
            }

            if (shouldOverrideUrlLoading && URLUtil.isValidUrl(url)) {
                // Intercepted valid URLs go to linkClickCallback when one is given, otherwise to
                // loadUrl on this view. Intercepted invalid URLs still return true, so they are
                // neither loaded nor reported.
                linkClickCallback?.invoke(url) ?: webView.loadUrl(url)
            }
            return shouldOverrideUrlLoading
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Log.e(TAG, "onReceivedError: ${error?.description}")
            onError.invoke()
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            Log.e(TAG, "onReceivedHttpError: ${errorResponse?.statusCode}")
            onError.invoke()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Log.e(TAG, "onReceivedSslError: ${error?.primaryError}")
            // Cancelling refuses a page with a certificate error.
            handler?.cancel()
            onError.invoke()
        }
    }
    webView.webChromeClient = object : WebChromeClient() {
        // Full-screen video goes into the first child of the activity's content frame. Without an
        // activity, or when that child is not a ViewGroup, this is null and full screen shows
        // nothing.
        private val viewGroup = activity?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup

        private var fullScreenVideoView: View? = null

        override fun onHideCustomView() {
            viewGroup?.removeView(fullScreenVideoView)
            fullScreenVideoView = null
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // A second show request while a view is attached hides the current view instead of
            // replacing it.
            if (fullScreenVideoView != null) {
                onHideCustomView()
                return
            }
            fullScreenVideoView = view
            // -1 is MATCH_PARENT in both directions, so the video fills the container.
            viewGroup?.addView(view, FrameLayout.LayoutParams(-1, -1))
            view.requestFocus()
        }
    }
}

fun WebView.destroyWebView(parentContainer: ViewGroup?) {
    // The view is detached first, and its history, cache and page are cleared and it is paused
    // before destroy; destroy comes last because the WebView cannot be used after it.
    parentContainer?.removeAllViews()
    clearHistory()
    clearCache(true)
    loadUrl("about:blank")
    onPause()
    removeAllViews()
    destroy()
}
