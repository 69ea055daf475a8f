/*
 * Sets a TextView's text color from a color resource id, resolved against the view's own context.
 */
package com.mibemex.mobile.utils

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setColor(@ColorRes color: Int) =
    setTextColor(ContextCompat.getColor(context, color))
