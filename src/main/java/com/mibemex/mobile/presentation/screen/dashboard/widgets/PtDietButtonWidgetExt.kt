/*
 * Inflates the two-card widget, forwards a tap on each card to its own callback, and appends the
 * widget to the dashboard container without returning it.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.mibemex.mobile.R

fun setUpPtDietButton(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    ptButtonClickCallback: () -> Unit,
    dietsButtonClickCallback: () -> Unit,
){

    val inflater = LayoutInflater.from(activity)
    // The parent is passed only for layout params; attachToRoot is false because the addView call
    // at the end does the attaching.
    val view = inflater.inflate(R.layout.widget_pt_diet_button, viewRoot, /* attachToRoot */ false)

    view.findViewById<CardView>(R.id.pt_button)?.apply {
        setOnClickListener { ptButtonClickCallback.invoke() }
    }

    view.findViewById<CardView>(R.id.diets_button)?.apply {
        setOnClickListener { dietsButtonClickCallback.invoke() }
    }
    widgetsViewContainer?.addView(view)
}
