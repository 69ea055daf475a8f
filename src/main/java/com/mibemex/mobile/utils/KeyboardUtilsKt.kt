/*
 * Estimates the soft keyboard height on every global layout pass by subtracting the bottom of the
 * window's visible frame from the height of the content view's first child. A positive difference
 * is reduced by a fixed 150 before it reaches the callback; any other value is passed on
 * unchanged.
 */
@file:JvmName("KeyboardUtilsKt")

package com.mibemex.mobile.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

fun Activity.getKeyboardHeight(onHeightReceived: (height: Int) -> Unit) {
    val root = getActivityRoot()
    root.viewTreeObserver.addOnGlobalLayoutListener {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val heightDiff = root.height - r.bottom
        onHeightReceived(if (heightDiff > 0) heightDiff - 150 else heightDiff)
    }
}

private fun Activity.getActivityRoot(): View {
    val contentViewGroup = findViewById<ViewGroup>(android.R.id.content)
    return contentViewGroup.getChildAt(0)
}
