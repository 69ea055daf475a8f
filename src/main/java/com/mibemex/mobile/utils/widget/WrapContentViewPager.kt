/*
 * A ViewPager whose height follows its tallest child. onMeasure measures each child with the
 * pager's width spec and an unbounded height, then takes the maximum. It passes that maximum as an
 * exact height spec into the normal ViewPager measurement. Adding or removing a child calls
 * requestLayout, so the height is worked out again from the current children.
 */
package com.mibemex.mobile.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        requestLayout()
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // UNSPECIFIED lets each child report its natural height instead of being limited by the
        // pager's incoming height spec.
        val height = (0 until childCount).asSequence()
                .map { getChildAt(it) }
                .onEach { it.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)) }
                .onEach { Log.v("n7.Pager", "$measuredHeight $it") }
                .map { it.measuredHeight }
                .maxOrNull() ?: 0
        Log.v("n7.Pager", "Height: $height")
        // Child heights of 300 and 450 give an EXACTLY 450 spec; with no children, or children
        // that are all zero high, the incoming height spec is used unchanged.
        super.onMeasure(
                widthMeasureSpec,
                if (height != 0) {
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                } else {
                    heightMeasureSpec
                }
        )
    }
}
