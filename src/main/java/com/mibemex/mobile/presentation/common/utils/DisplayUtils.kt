/*
 * Converts dp values to pixels and estimates the screen's physical diagonal in inches to tell
 * whether the device counts as small.
 */
package com.mibemex.mobile.presentation.common.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import kotlin.math.sqrt

/**
 * The product is truncated, not rounded: 30 dp at density 2.75 gives 82.5, which becomes 82 px.
 */
fun Context.toPx(value: Int): Int =
    (value * resources.displayMetrics.density).toInt()

fun Activity?.isSmallScreenDevice(): Boolean {
    val dm = DisplayMetrics()
    this?.windowManager?.defaultDisplay?.getMetrics(dm)
    val width = dm.widthPixels
    val height = dm.heightPixels
    val wi = width.toDouble() / dm.xdpi
    val hi = height.toDouble() / dm.ydpi
    val x = Math.pow(wi, 2.0)
    val y = Math.pow(hi, 2.0)
    // Pythagoras on the width and height in inches: 2.4 and 3.2 give a 4.0 inch diagonal, which
    // counts as small.
    val screenInches = sqrt(x + y)

    return screenInches <= 4 // Small screen devices are 4 inches diagonal or smaller
}
