package com.mibemex.mobile.utils

import android.app.Activity
import android.view.WindowManager

private const val TAG = "SettingsUtils"

/**
 * Sets [WindowManager.LayoutParams.FLAG_SECURE] flag on the activity to disable possibility
 * to make a screenshot.
 */
fun Activity.disableScreenshots() {
    // Passing FLAG_SECURE as both value and mask sets it and leaves every other window flag as it
    // is.
    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}

/**
 * Clears [WindowManager.LayoutParams.FLAG_SECURE] flag on the activity to enable possibility
 * to make a screenshot.
 */
fun Activity.enableScreenshots() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
}
