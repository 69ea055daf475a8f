/*
 * Single shared action that writes a debug log line under DashboardFragment.TAG when called.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.util.Log

@Suppress("ObjectPropertyName")
private object MarkWidgetLogger : () -> Unit {

    override fun invoke() {
        Log.d(DashboardFragment.TAG, "Widget marked as read")
    }
}
