/*
 * Builds the technical banner widget from a dashboard widget DTO. It inflates the banner layout,
 * fills in the description text, an optional left button and an optional right link from the
 * widget content, and appends the banner to the widgets container. setUpTechnicalBanner is the
 * only public entry point, and each private helper fills one part of the same inflated view. A
 * priority banner type switches the button and link to pink styling. Deep-link and close actions
 * go back through the two callbacks, and closing also removes the banner from the container.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.WidgetContentDto
import com.mibemex.mobile.data.api.model.dashboardWidget.WidgetTypeDto
import com.mibemex.mobile.utils.TypefaceSpan

fun DashboardWidgetDto.setUpTechnicalBanner(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    deepLinkClickCallback: (deepLinkUrl: String) -> Unit,
    closeNotificationClickCallback: (notificationId: Long) -> Unit
) {
    // Inflated with attachToRoot false so the view is only added further down; if content is null
    // it is inflated but never added.
    val widgetView =
        LayoutInflater.from(activity).inflate(R.layout.widget_technical_banner, viewRoot, false)
    content?.apply {
        showTechnicalBannerDescription(widgetView, this)
        // Priority is decided by comparing the type string to the enum constant's name, so any
        // other spelling or case counts as a normal banner.
        val isPriorityBanner = type == WidgetTypeDto.BANNER_PRIORITY.name
        showTechnicalBannerLeftButton(
            widgetView,
            this,
            isPriorityBanner,
            deepLinkClickCallback = deepLinkClickCallback
        )
        setUpTechnicalBannerLink(
            widgetView,
            this,
            isPriorityBanner,
            deepLinkClickCallback = deepLinkClickCallback
        )

        // The close callback fires only when the content carries a notification id, but the view
        // is removed from the container either way.
        widgetView.findViewById<ImageView>(R.id.close_icon)?.setOnClickListener {
            notificationId?.let { id ->
                closeNotificationClickCallback(id)
            }
            widgetsViewContainer?.removeView(widgetView)
        }
        widgetsViewContainer?.addView(widgetView)
    }
}

private fun showTechnicalBannerDescription(
    root: View,
    technicalBanner: WidgetContentDto
) {
    val title = technicalBanner.title
    // With no usable title, only the description is shown, or empty text if the description is
    // null.
    if (title.isNullOrBlank()) {
        root.findViewById<TextView>(R.id.description_text)?.text = technicalBanner.description ?: ""
    } else {
        val description = technicalBanner.description
        if (description.isNullOrBlank()) {
            root.findViewById<TextView>(R.id.description_text)?.text = technicalBanner.title
        } else {
            // Title in semi-bold, followed by the description
            val typeface = ResourcesCompat.getFont(root.context, R.font.barlow_semi_bold)
            val semiBoldSpan = TypefaceSpan(typeface)
            val fullText = SpannableString("$title $description")
            // Example: title "Maintenance" and description "tonight" give "Maintenance tonight"
            // with the span covering 0 to 11, so only the title is semi-bold and the space and
            // description keep the default font.
            fullText.setSpan(semiBoldSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            root.findViewById<TextView>(R.id.description_text)?.text = fullText
        }
    }
}

private fun showTechnicalBannerLeftButton(
    root: View,
    banner: WidgetContentDto,
    isPriorityBanner: Boolean,
    deepLinkClickCallback: (deepLinkUrl: String) -> Unit
) {
    if (banner.buttonLeft?.title.isNullOrBlank()) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        root.findViewById<LinearLayout>(R.id.left_button)?.visibility = View.INVISIBLE
    } else {
        root.findViewById<LinearLayout>(R.id.left_button)?.visibility = View.VISIBLE
        if (isPriorityBanner) {
            root.findViewById<TextView>(R.id.left_button_text)?.background =
                ContextCompat.getDrawable(root.context, R.color.mj_pink)
            root.findViewById<ImageView>(R.id.left_button_corner)
                ?.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_rectangle_pink))
        }
        root.findViewById<TextView>(R.id.left_button_text)?.text =
            banner.buttonLeft?.title ?: ""

        setTechnicalBannerLeftButtonClickListener(
            root,
            banner,
            deepLinkClickCallback = deepLinkClickCallback
        )
    }
}

private fun setTechnicalBannerLeftButtonClickListener(
    root: View,
    banner: WidgetContentDto,
    deepLinkClickCallback: (deepLink: String) -> Unit
) {
    // The listener goes on the text view, not on the button container, and only when a deep link
    // exists; without one the button shows but does nothing on tap.
    banner.buttonLeft?.deeplink?.let { deepLink ->
        root.findViewById<TextView>(R.id.left_button_text)?.setOnClickListener {
            deepLinkClickCallback(deepLink)
        }
    }
}

private fun setUpTechnicalBannerLink(
    root: View,
    banner: WidgetContentDto,
    isPriorityBanner: Boolean,
    deepLinkClickCallback: (deepLinkUrl: String) -> Unit
) {
    // Follows the same logic as the left button for the right button, which is shown as a text
    // link; a blank title hides it but keeps its space.
    if (banner.buttonRight?.title.isNullOrBlank()) {
        root.findViewById<TextView>(R.id.link_text)?.visibility = View.INVISIBLE
    } else {
        root.findViewById<TextView>(R.id.link_text)?.visibility = View.VISIBLE
        if (isPriorityBanner) {
            root.findViewById<TextView>(R.id.link_text)
                ?.setTextColor(ContextCompat.getColor(root.context, R.color.mj_pink))
        }
        root.findViewById<TextView>(R.id.link_text)?.text =
            banner.buttonRight?.title
        banner.buttonRight?.deeplink?.let { deepLink ->
            root.findViewById<TextView>(R.id.link_text)?.setOnClickListener {
                deepLinkClickCallback(deepLink)
            }
        }
    }
}
