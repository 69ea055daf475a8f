/*
 * A RelativeLayout that hands child add and remove events and window insets to a
 * WindowInsetLayoutHelper. The helper requests a new inset pass whenever the child list changes
 * and sends every inset dispatch to all children.
 */
package com.mibemex.mobile.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.RelativeLayout

class WindowInsetRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) :
        RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val insetHelper = WindowInsetLayoutHelper(this)

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        insetHelper.onViewAdded(child)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        insetHelper.onViewRemoved(child)
    }

    /**
     * Super is not called, so the default RelativeLayout inset handling is replaced by the
     * helper's dispatch to every child.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return insetHelper.onApplyWindowInsets(insets)
    }
}
