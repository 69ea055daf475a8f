/*
 * Lays out a RecyclerView's items in a single row or column that does not scroll. Each item gets
 * an equal share of the available width or height. Every layout params object this manager
 * produces passes through spanLayoutSize, which divides the space inside the padding by the
 * current item count. Exceptions thrown during layout are logged rather than propagated.
 */
package com.mibemex.mobile.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class SpannableLinearLayoutManager : LinearLayoutManager{

    // ---------------------------------------------------------
    //  constructors
    //-----------------------------------------------------------
    @JvmOverloads
    constructor(context: Context, orientation: Int = RecyclerView.VERTICAL,
                reverseLayout: Boolean = false)
            : super(context, orientation, reverseLayout)

    // ---------------------------------------------------------
    //  override: onLayoutChildren
    //-----------------------------------------------------------
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any exception from the standard layout pass is caught and logged under
        // error_resistant_lm, so it never reaches the RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (e: java.lang.Exception) {
            Log.e("error_resistant_lm", e.localizedMessage, e);
        }
    }

    // ---------------------------------------------------------
    //  override: generateDefaultLayoutParams, generateLayoutParams, checkLayoutParams
    //-----------------------------------------------------------
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val defaultParams = super.generateDefaultLayoutParams()
        return spanLayoutSize(defaultParams)
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(c, attrs)
        return spanLayoutSize(layoutParams!!)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        return spanLayoutSize(layoutParams)
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        return super.checkLayoutParams(lp)
    }

    // ---------------------------------------------------------
    //  private methods: layout size
    //-----------------------------------------------------------
    private fun spanLayoutSize(layoutParams: RecyclerView.LayoutParams) : RecyclerView.LayoutParams {
        // The share is computed when the params are created, from the manager's size and item
        // count at that moment. For example, a vertical list 900 pixels tall with 40 pixels of
        // padding at top and bottom and 4 items gives each item (900 - 40 - 40) / 4 = 205.
        when (orientation) {
            HORIZONTAL -> {
                // Example: a width of 1080 with 16 pixels of padding on each side and 3 items
                // gives 1048 / 3 = 349.33, which rounds to 349.
                layoutParams.width = (horizontalSpace / itemCount.toDouble()).roundToInt()
            }
            VERTICAL -> {
                layoutParams.height = (verticalSpace / itemCount.toDouble()).roundToInt()
            }
        }
        return layoutParams
    }

    /**
     * Declared as getters, so the space is recalculated from the current size and padding on every
     * access.
     */
    private val horizontalSpace get() =
        width - paddingRight - paddingLeft

    private val verticalSpace get() =
        height - paddingBottom - paddingTop

    // ---------------------------------------------------------
    //  override: scrolling
    //-----------------------------------------------------------
    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false

}
