/*
 * Builds deep-link buttons from a DashboardWidgetDto, where a non-blank title is required or
 * nothing is inflated or added. The big rectangular variant also fills an optional summary. The
 * plain variant's inflated root is itself the TextView. In both variants a tap forwards
 * content.deeplink to deepLinkClickCallback.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto

fun DashboardWidgetDto.setUpBigRectButton(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    deepLinkClickCallback: (String) -> Unit
) {
    val title = content?.title
    if (title.isNullOrBlank()) return

    val button = LayoutInflater.from(activity)
        .inflate(R.layout.widget_big_rect_button, viewRoot, false)
    // The title and summary TextViews are looked up inside the R.id.widget_big_rect_button
    // container. If that container is missing, no text is set, yet the button is still added.
    button?.findViewById<RelativeLayout>(R.id.widget_big_rect_button)
        ?.findViewById<TextView>(R.id.big_rect_button_title)?.text = title

    val description = content?.summary
    // The summary is filled and made visible only when it is non-blank. Otherwise its visibility
    // stays as the layout defines it.
    if (!description.isNullOrBlank()) {
        button?.findViewById<RelativeLayout>(R.id.widget_big_rect_button)
            ?.findViewById<TextView>(R.id.big_rect_button_summary)?.text = description
        button?.findViewById<RelativeLayout>(R.id.widget_big_rect_button)
            ?.findViewById<TextView>(R.id.big_rect_button_summary)?.visibility = View.VISIBLE
    }

    val link = content?.deeplink

    // Only null is filtered out, so an empty deeplink still gets a listener and passes "" to the
    // callback.
    if (link != null) {
        button?.findViewById<RelativeLayout>(R.id.widget_big_rect_button)?.setOnClickListener {
            deepLinkClickCallback(link)
        }
    }
    widgetsViewContainer?.addView(button)
}

fun DashboardWidgetDto.setUpButtonWithoutRect(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    deepLinkClickCallback: (String) -> Unit
) {
    val title = content?.title
    if (title.isNullOrBlank()) return

    val button = LayoutInflater.from(activity)
        .inflate(R.layout.widget_button_without_rect, viewRoot, false)
    as TextView
    button.text = title
    val link = content?.deeplink
    if (link != null) {
        button.setOnClickListener {
            deepLinkClickCallback(link)
        }
    }
    widgetsViewContainer?.addView(button)
}
