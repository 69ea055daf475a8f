package com.mibemex.mobile.presentation.screen.profile.faq

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_profile_faq.*

class ProfileFaqFragment : BaseFragment() {

    companion object {
        val TAG = "ProfileFaqFragment"
        /**
         * Compared as a host suffix, so subdomains also load inside the WebView.
         */
        private const val MIBEMEX_URL_HOST = "fitness-club.example"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_faq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back_black)
            (activity as? AppCompatActivity)?.setSupportActionBar(this)
            title = getString(R.string.help)
        }

        webview.apply {
            webViewClient = object : WebViewClient() {
                // String overload, used where the WebResourceRequest overload is not called.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // A null or unparsable URL, or one without a host, opens in an external app.
                    return if (url?.let { Uri.parse(it) }?.host?.endsWith(MIBEMEX_URL_HOST) == true) {
                        // This is my web site, so do not override; let my WebView load the page
                        false
                    } else {
                        // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        // true stops the WebView from loading the URL itself.
                        true
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return if (request?.url?.host?.endsWith(MIBEMEX_URL_HOST) == true) {
                        // This is my web site, so do not override; let my WebView load the page
                        false
                    } else {
                        // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
                        val intent = Intent(Intent.ACTION_VIEW, request?.url ?: Uri.parse(webview.url))
                        startActivity(intent)
                        true
                    }
                }
            }
            // Set inside apply, so it takes effect before loadUrl runs.
            settings.javaScriptEnabled = true
        }.loadUrl(getString(R.string.url_faq))
    }
}
