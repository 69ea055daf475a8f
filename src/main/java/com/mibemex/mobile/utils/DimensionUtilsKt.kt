@file:JvmName("DimensionUtilsKt")

package com.mibemex.mobile.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

// Separate JVM name: same JVM signature as dpToPx(Context, Float)
@JvmName("dpToPxRounded")
fun Context.dpToPx(dp: Float): Int {
    return dpToPx(this, dp).roundToInt()
}

fun dpToPx(resources: Resources, dp: Float): Float {
    return dpToPx(resources.displayMetrics, dp)
}

fun dpToPx(context: Context, dp: Float): Float {
    return dpToPx(context.resources, dp)
}

fun dpToPx(displayMetrics: DisplayMetrics, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
}

/**
 * The same rounded conversion as Context.dpToPx; the survey answer rows call it by this name.
 */
fun Context.dpToPx_2(dp: Float): Int = dpToPx(dp)
