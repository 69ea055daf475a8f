/*
 * Shows one inbox message. Once the view exists, it reads the message id from the arguments, asks
 * the view model for the details and, on success, fills the header image, type label, creation
 * time, title, content and an HTML body shown in a web view. Failures, including a missing id, go
 * to the dashboard actions listener, and links in the HTML body go to the view model's deep-link
 * handling. The loader stays up until the web view callback fires, or is hidden at once when there
 * is no HTML body. The web view is torn down when the view is destroyed.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.utils.formatted
import com.mibemex.mobile.presentation.common.utils.setUpInboxMessageType
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.common.utils.toDate
import com.mibemex.mobile.presentation.common.utils.destroyWebView
import com.mibemex.mobile.presentation.common.utils.showHtmlContent

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class InboxDetailsFragment : BaseFragment() {

    /**
     * Resolved lazily from the dependency container, with this fragment as the context.
     */
    private val viewModel: InboxDetailsViewModel by dependencies.on(this).instance()

    companion object {
        const val TAG = "n7.InboxDetails"
        // Callers must put the message id under this key as a Long.
        const val ARG_KEY_INBOX_ITEM_ID = "inbox_item_id"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_inbox_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchInboxDetails()
    }

    private fun fetchInboxDetails() {
        // This is null only when there is no arguments bundle at all; a bundle without the key
        // gives 0L, which is still sent as a request.
        val inboxItemId = arguments?.getLong(ARG_KEY_INBOX_ITEM_ID)

        if (inboxItemId == null) {
            dashboardFragmentsActionsListener?.handle(GeneralError("inboxItemId is null"))
            return
        }

        // The loaded item goes to setUpView, and any error is forwarded to the dashboard listener,
        // which may be null.
        viewModel
            .getInboxDetails(inboxItemId)
            .handleApiResponse(this::setUpView) { error ->
                dashboardFragmentsActionsListener?.handle(error)
            }
    }

    private fun setUpView(inboxItem: InboxItemDto) {
        // Every lookup uses a nullable type with a safe call, so a view missing from the layout is
        // skipped rather than throwing.
        requireView().findViewById<ImageView?>(R.id.back_icon)?.setOnClickListener {
            activity?.onBackPressed()
        }

        setUpImageUrl(inboxItem.imageUrl)

        requireView().findViewById<TextView?>(R.id.type_name_text_view)?.setUpInboxMessageType(
            typeName = inboxItem.typeName,
            type = inboxItem.type
        )

        setUpCreationTime(inboxItem.creationTime)
        setUpMessages(inboxItem)
        setUpWebView(inboxItem.mainContent)
    }

    private fun setUpImageUrl(imageUrl: String?) {
        requireView().findViewById<ImageView?>(R.id.url_image_view)?.showImageUrl(
            imageUrl = imageUrl,
            errorResId = R.drawable.bg_inbox_details_error,
            onError = {
                requireView()
                    .findViewById<ImageView?>(R.id.warning_image_view)?.visibility = View.VISIBLE
            }
        )
    }

    private fun setUpCreationTime(creationTime: String?) {
        // A null creation time, or a null from toDate or formatted, ends as an empty string, so
        // the text view keeps whatever the layout gave it.
        val formatted = creationTime
            ?.toDate("yyyy-MM-dd'T'HH:mm:ss")
            ?.formatted().orEmpty()

        if (formatted.isNotBlank()) {
            // Separates the date and time parts with a bullet
            requireView().findViewById<TextView?>(R.id.creation_time_text_view)?.text =
                formatted.replace(" ", " \u2022 ")
        }
    }

    private fun setUpMessages(inboxItem: InboxItemDto) {
        // Title and content are handled the same way: when blank they are hidden with GONE,
        // otherwise the view shows the text.
        if (inboxItem.title.isNullOrBlank()) {
            requireView().findViewById<TextView?>(R.id.title_text_view)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView?>(R.id.title_text_view)?.text = inboxItem.title
        }

        if (inboxItem.content.isNullOrBlank()) {
            requireView().findViewById<TextView?>(R.id.content_text_view)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView?>(R.id.content_text_view)?.text = inboxItem.content
        }
    }

    private fun setUpWebView(mainContent: String?) {
        // With no HTML body, only the loader is hidden; the content scroll view's visibility is
        // left as the layout sets it.
        if (mainContent.isNullOrBlank()) {
            requireView().findViewById<ProgressBar?>(R.id.loader)?.visibility = View.GONE
            return
        }

        // Link clicks inside the page go to deep-link handling. The trailing callback receives a
        // url that may be null: a non-null one is handled as a deep link too, and every call
        // reveals the content and hides the loader.
        requireView().findViewById<WebView?>(R.id.web_view)?.showHtmlContent(
            htmlContent = mainContent,
            linkClickCallback = { url ->
                viewModel.handleDeepLink(url, this, dashboardFragmentsActionsListener)
            }
        ) { url ->
            if (url != null) {
                viewModel.handleDeepLink(url, this, dashboardFragmentsActionsListener)
            }

            requireView().findViewById<NestedScrollView?>(R.id.content)?.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar?>(R.id.loader)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super; requireView still returns the view inside onDestroyView, so the web
        // view and its container can both be looked up here.
        requireView().findViewById<WebView?>(R.id.web_view)?.destroyWebView(
            parentContainer = requireView().findViewById<LinearLayout>(R.id.container)
        )
    }
}
