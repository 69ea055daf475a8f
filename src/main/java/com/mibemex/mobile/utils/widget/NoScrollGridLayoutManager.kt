/*
 * A grid layout manager that blocks scrolling in both directions and asks RecyclerView to lay out
 * extra space up to fullHeight, so items past the visible height are still created.
 */
package com.mibemex.mobile.utils.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class NoScrollGridLayoutManager(
        context: Context,
        spanCount: Int
) : GridLayoutManager(context, spanCount) {
    /**
     * This reads height while the manager is being constructed, before it is attached to a
     * RecyclerView, so callers must assign it themselves.
     */
    var fullHeight = height

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // With fullHeight 1200 and height 800 this gives 400 extra pixels; when fullHeight is
        // below height the value is clamped to 0.
        return max(0, fullHeight - height)
    }
}
