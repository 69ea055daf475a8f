/*
 * Shows either a web page or an agreements prompt, chosen by a boolean argument set through
 * newInstance. When agreements are accepted, openWebPage hides the prompt, sets up the WebView
 * with the page URL, and passes setUp a callback that makes the WebView visible plus a download
 * handler that queues files with the system DownloadManager. Otherwise the prompt's button
 * registers an AgreementsListener on the repository and navigates to the not-accepted agreements
 * screen. Once the repository reports marketing agreements accepted, the listener opens the page
 * in the same view.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.mibemex.mobile.R
import com.mibemex.mobile.data.repository.AgreementsRepository
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.AgreementsListener
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class WebViewFragment : BaseFragment() {
    private val agreementsRepository: AgreementsRepository by dependencies.on(this).instance()
    /**
     * Read from the arguments on each access; requireArguments throws if the fragment has none,
     * and a missing key reads as false, which shows the prompt.
     */
    private val agreementsAccepted: Boolean
        get() = requireArguments().getBoolean(ARG_KEY_AGREEMENTS_ACCEPTED)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            agreementsAccepted -> openWebPage()
            else -> showAgreementsInfoContainer()
        }
    }

    private fun showAgreementsInfoContainer() {
        // The WebView stays hidden while the prompt is visible, so only one of the two is on
        // screen.
        requireView().findViewById<WebView?>(R.id.web_view)?.visibility = View.GONE
        requireView().findViewById<LinearLayout?>(R.id.agreements_info_container)
            ?.apply { visibility = View.VISIBLE }
        requireView().findViewById<Button?>(R.id.show_agreements_btn)
            ?.apply {
                setOnClickListener {
                    // Registered before navigating so that a status change made on the agreements
                    // screen reaches this fragment. openWebPage calls requireView, so this
                    // fragment's view must still exist when the callback fires.
                    agreementsRepository.setAgreementsListener(object : AgreementsListener {
                        override fun onMarketingAgreementsStatusChanged() {
                            if (agreementsRepository.getMarketingAgreementsAccepted()) {
                                openWebPage()
                            }
                        }
                    })
                    viewRouter.navigateToNotAcceptedAgreementsFragment(true)
                }
            }
    }

    private fun openWebPage() {
        // Needed when reached from the agreements listener, where the prompt container is still
        // visible.
        requireView().findViewById<LinearLayout?>(R.id.agreements_info_container)
            ?.apply { visibility = View.GONE }

        requireView().findViewById<WebView?>(R.id.web_view)
            ?.apply {
                setUp(
                    pageUrl,
                    { },
                    {
                        requireView().findViewById<WebView?>(R.id.web_view)?.visibility =
                            View.VISIBLE
                    },
                    activity,
                    { url, userAgent, contentDisposition, mimetype, contentLength ->
                        val uri = Uri.parse(url)
                        // DownloadManager accepts only HTTP and HTTPS URIs.
                        if (uri.scheme != "http" && uri.scheme != "https") return@setUp
                        // Takes the last path segment as the file name, or a name guessed from the
                        // URL and headers when the URL has no path segment.
                        val lastSegment = uri.path?.split("/")?.last()?.takeIf { it.isNotEmpty() }
                            ?: URLUtil.guessFileName(url, contentDisposition, mimetype)
                        // Derive an extension from the MIME type when the file name has none
                        val filename = if (lastSegment != null && !lastSegment.contains(".")) {
                            // Example: path /files/report with mimetype application/pdf gives
                            // "report" with no dot, so the name becomes "report.pdf"; if no
                            // extension is known for the MIME type, "report" is kept, and
                            // "statement.pdf" is kept as is.
                            val extension =
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
                            extension?.let { "$lastSegment.$it" } ?: lastSegment
                        } else {
                            lastSegment
                        }
                        val request = DownloadManager.Request(uri)
                        // Saves into the shared Downloads directory under the derived name.
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            filename
                        )
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        // Sends the WebView's user agent so the server sees the same client as the
                        // page that started the download.
                        request.addRequestHeader("User-Agent", userAgent)
                        val downloadManager =
                            requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // Hands the request to the system download service, which runs it and
                        // shows the completion notification set above.
                        downloadManager.enqueue(request)
                    }
                )
            }
    }

    /**
     * Read from the arguments on each access, so it needs arguments as set by newInstance.
     */
    private val pageUrl: String
        get() {
            return requireArguments().getString(ARG_KEY_PAGE_URL) ?: ""
        }

    companion object {
        private const val ARG_KEY_PAGE_URL = "page_url"
        private const val ARG_KEY_AGREEMENTS_ACCEPTED = "agreements_accepted"

        /**
         * Builds the bundle both getters read; a fragment created without it makes
         * requireArguments throw when the view is created.
         */
        fun newInstance(pageUrl: String, agreementsAccepted: Boolean) = WebViewFragment().apply {
            arguments = bundleOf(
                ARG_KEY_PAGE_URL to pageUrl,
                ARG_KEY_AGREEMENTS_ACCEPTED to agreementsAccepted
            )
        }

        const val TAG = "n7.WebViewFragment"
    }
}
