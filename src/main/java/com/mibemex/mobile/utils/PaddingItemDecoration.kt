/*
 * Gives RecyclerView items fixed pixel offsets on every side. Two switches can drop the left
 * offset on the first item and limit the bottom offset to the last item.
 */
package com.mibemex.mobile.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PaddingItemDecoration(private val leftPx: Int, private val rightPx: Int, private val topPx: Int, private val bottomPx: Int): RecyclerView.ItemDecoration() {

    constructor(paddingPx: Int): this(paddingPx, paddingPx, paddingPx, paddingPx)

    var firstItemWithoutLeftPadding: Boolean = true
    var bottomPaddingOnlyToLastItem: Boolean = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.apply {
            if (!firstItemWithoutLeftPadding || parent.getChildAdapterPosition(view) != 0)
                left = leftPx

            right = rightPx
            top = topPx
            // With the flag on and 5 items, only position 4 gets the bottom offset; with no
            // adapter, no item does.
            if (!bottomPaddingOnlyToLastItem || parent.adapter?.itemCount?.minus(1)?.equals(parent.getChildAdapterPosition(view)) == true)
                bottom = bottomPx
        }
    }
}
