/*
 * Adds a tempered button widget to the dashboard container only when the content title is
 * non-blank; otherwise nothing is inflated or added. The title becomes the button text,
 * isVideoButton reveals the video icon, and a deep link, when present, is passed to the callback
 * when the whole button container is tapped.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto

fun DashboardWidgetDto.setUpTemperedButton(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    isVideoButton: Boolean = false,
    deepLinkClickCallback: (deepLinkUrl: String) -> Unit
) {
    val title = content?.title
    if (!title.isNullOrBlank()) {
        val widgetView =
            LayoutInflater.from(activity).inflate(R.layout.widget_tempered_button, viewRoot, false)
        widgetView.findViewById<TextView>(R.id.tempered_button_text)?.text = title
        // This only ever makes the icon visible; when the flag is false, the layout's own default
        // visibility applies.
        if (isVideoButton) {
            widgetView.findViewById<ImageView>(R.id.video_icon)?.visibility = View.VISIBLE
        }
        content?.deeplink?.let { deepLink ->
             widgetView.findViewById<LinearLayout>(R.id.widget_tempered_button)?.setOnClickListener {
                 deepLinkClickCallback(deepLink)
             }
        }
        widgetsViewContainer?.addView(widgetView)
    }
}
