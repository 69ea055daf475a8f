package com.mibemex.mobile.utils

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.annotation.UiThread

/**
 * Just a utility function for changing visibility of multiple views.
 *
 * @param visibility one of the [View.VISIBLE], [View.INVISIBLE], [View.GONE].
 * @param views the views to change visibility for.
 */
@UiThread
fun setVisibility(
    visibility: Int,
    vararg views: View
) = views.forEach { it.visibility = visibility }

/**
 * Sets brightness of the window.
 *
 * @param brightness value in range 0.0f to 1.0f. 0 is the lowest and 1 is the highest brightness.
 * -1 is passed through unchanged, so the default user brightness is used.
 *
 * @return Window object, so it can be used with .also.
 */
fun Activity.setBrightnessOfWindow(brightness: Float): Window? {
    // Returns null without changing anything if the activity has no window.
    val window = window ?: return null
    val layoutParams = window.attributes
    // -1 passes through as the window's no-override value; every other value, other negatives
    // included, is clamped, so 1.5 becomes 1.
    layoutParams.screenBrightness = if (brightness == -1f) brightness else brightness.coerceIn(0f, 1f)
    // The params must be assigned back for the window to apply the change.
    window.attributes = layoutParams
    return window
}
