package com.mibemex.mobile.presentation.common.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.presentation.common.utils.getMargin

/**
 * Used to add top and bottom spaces in list items of recycler view.
 * If item is first in the list, top space of firstItemTopSpace is added
 * If item is not last in the list, bottom space of bottomSpace parameter is added
 * If item is last in the list, lastItemBottomSpace is added to bottom
 * If there is only one item in list, firstItemTopSpace is added to top and lastItemBottomSpace to bottom
 * @param context
 * @param firstItemTopSpace: Top space for first element in the list
 * @param bottomSpace: Space between two recyclerview items
 * @param lastItemBottomSpace: Bottom space for last element
 */
class VerticalSpaceItemDecoration(
        private val context: Context,
        private val firstItemTopSpace: Float,
        private val bottomSpace: Float,
        private val lastItemBottomSpace: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This can be -1 for a view being removed, which then matches no edge case unless the
        // count is 0.
        val itemPosition = parent.getChildAdapterPosition(view) // item position
        val adapter = parent.adapter // get adapter
        // A single item gets both the first-item top space and the last-item bottom space.
        if (adapter != null && adapter.itemCount == 1) { // there is only one item in list
            outRect.top = getMargin(firstItemTopSpace, context)
            outRect.bottom = getMargin(lastItemBottomSpace, context)
        } else {
            // The last-item check runs before the first-item check. With 3 items, position 0 gets
            // top and bottomSpace, 1 gets bottomSpace, and 2 gets lastItemBottomSpace only.
            if (itemPosition == (parent.adapter?.itemCount ?: 0) - 1) { // last item in list
                outRect.bottom = getMargin(lastItemBottomSpace, context)
            } else if (itemPosition == 0) { // first item in list
                outRect.top = getMargin(firstItemTopSpace, context)
                outRect.bottom = getMargin(bottomSpace, context)
            } else { // any other item
                outRect.bottom = getMargin(bottomSpace, context)
            }
        }
    }
}
