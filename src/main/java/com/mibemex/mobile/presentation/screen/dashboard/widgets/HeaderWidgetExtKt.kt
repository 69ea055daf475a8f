/*
 * Picks a greeting header layout by comparing the widget's type string with WidgetTypeDto constant
 * names, then fills it and adds it to the given container. Both variants show a welcome title when
 * a username is present and the content text beneath it. The big variant puts the username on its
 * own line, and the small one keeps it inline. An unrecognised or null type only logs an error and
 * adds nothing.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.WidgetTypeDto

private const val TAG = "n7.GeaderWidgetExt"

fun DashboardWidgetDto.setUpHeader(
    username: String?,
    viewRoot: ViewGroup?,
    mainViewContainer: LinearLayout?,
    activity: Activity?,
) {
    // The match is on the enum's name, so type must be exactly "HEADER_BIG" or "HEADER_SMALL",
    // case included.
    when (type) {
        WidgetTypeDto.HEADER_BIG.name -> showBigHeader(
            this, username, viewRoot, mainViewContainer, activity
        )

        WidgetTypeDto.HEADER_SMALL.name -> showSmallHeader(
            this, username, viewRoot, mainViewContainer, activity,
        )

        else -> Log.e(TAG, "Unsupported header type: $type")
    }
}

private fun showBigHeader(
    header: DashboardWidgetDto,
    username: String?,
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
) {
    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_header_big, viewRoot, false)

    // A null or blank username gives an empty title rather than a welcome message with no name. A
    // null activity makes the title null.
    widget.findViewById<TextView>(R.id.header_big_title)?.text =
        if (username.isNullOrBlank()) {
            ""
        } else {
            // The "\n" prefix goes into the format argument, so username "user1" is inserted as
            // "\nuser1" and starts a new line within welcome_message.
            activity?.getString(R.string.welcome_message, "\n$username")
        }

    // A missing content or text falls back to an empty string, so the view never keeps a stale
    // value from the layout.
    widget.findViewById<TextView>(R.id.header_big_text)?.text =
        header.content?.text.orEmpty()

    widgetsViewContainer?.addView(widget)
}

private fun showSmallHeader(
    header: DashboardWidgetDto,
    username: String?,
    viewRoot: ViewGroup?,
    mainViewContainer: LinearLayout?,
    activity: Activity?
) {
    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_header_small, viewRoot, false)

    widget.findViewById<TextView>(R.id.header_small_title)?.text =
        if (username.isNullOrBlank()) {
            ""
        } else {
            // Unlike the big header, the username is passed without a line break and stays on the
            // title's line.
            activity?.getString(R.string.welcome_message, username)
        }

    widget.findViewById<TextView>(R.id.header_small_text)?.text = header.content?.text.orEmpty()

    mainViewContainer?.addView(widget)
}
