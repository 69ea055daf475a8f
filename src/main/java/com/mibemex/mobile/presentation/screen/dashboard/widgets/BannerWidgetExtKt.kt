/*
 * Inflates dashboard banner layouts, wires their taps to callbacks supplied by the caller, and
 * appends each banner to widgetsViewContainer. Each function inflates with viewRoot only as the
 * source of layout params and attachToRoot false. The view becomes visible only through the final
 * addView, so a null container means the banner is built but never shown. The promo variant reads
 * an image URL and a redirect URL from the widget DTO, and it skips inflation entirely when there
 * is no image URL.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.presentation.common.utils.showImageUrl

fun setUpExploreBanner(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
) {
    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_explore_banner, viewRoot, false)
    widgetsViewContainer?.addView(widget)
}

fun setUpClassesBanner(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    selectClassButtonClickCallback: () -> Unit
) {
    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_classes_banner, viewRoot, false)
    // The safe call means a layout without this id gets no listener, but the banner is still
    // added.
    widget.findViewById<LinearLayout>(R.id.select_class_button)?.setOnClickListener {
        selectClassButtonClickCallback()
    }
    widgetsViewContainer?.addView(widget)
}

fun setUpPtBanner(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    selectPtButtonClickCallback: () -> Unit
) {
    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_pt_banner, viewRoot, false)
    widget.findViewById<TextView>(R.id.select_pt_button)?.setOnClickListener {
        selectPtButtonClickCallback()
    }
    widgetsViewContainer?.addView(widget)
}

fun DashboardWidgetDto.setUpPromoBanner(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    urlClickCallback: (String) -> Unit
) {
    val url = content?.url
    // Returning before inflation means a null, empty or whitespace-only URL such as "  " adds no
    // promo banner at all.
    if (url.isNullOrBlank()) return

    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_promo_banner, viewRoot, false)

    widget.findViewById<ImageView>(R.id.banner_image_view)?.apply {
        showImageUrl(
            url = url,
            onSuccess = {},
            onError = { e -> Log.e("setUpPromoBanner", e?.localizedMessage, e) }
        )
        // The image gets a click listener only when redirectUrl is non-null and non-blank.
        // Otherwise this code leaves it without a tap action.
        content?.redirectUrl?.let { redirectUrl ->
            if (redirectUrl.isNotBlank()) setOnClickListener { urlClickCallback(redirectUrl) }
        }
    }
    widgetsViewContainer?.addView(widget)
}
