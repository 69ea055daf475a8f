/*
 * A FrameLayout that passes child add and remove events and window insets to a
 * WindowInsetLayoutHelper. Each change to the child list requests a new inset pass. Incoming
 * insets are sent to every child instead of stopping at the first child that consumes them.
 */
package com.mibemex.mobile.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

class WindowInsetFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val insetHelper = WindowInsetLayoutHelper(this)

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        insetHelper.onViewAdded(child)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        insetHelper.onViewRemoved(child)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Super is not called here, so the helper alone decides how children receive insets and
        // what is reported as consumed.
        return insetHelper.onApplyWindowInsets(insets)
    }
}
