/*
 * Wires an ExpandableTextView to a control that expands or collapses it. The Button variant reads
 * the button's label to choose the action, then swaps the label, the mask and the bottom padding.
 * The checkbox variant keeps the state in an ImageView tag, and a tap on the text flips the
 * checkbox.
 */
package com.mibemex.mobile.presentation.common.utils

import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.customviews.ExpandableTextView

/**
 * An icon whose tag is neither value takes the collapse branch first and then gets TAG_MORE_ICON.
 */
private const val TAG_LESS_ICON = "less"
private const val TAG_MORE_ICON = "more"

fun ExpandableTextView.setUp(toggleButton: Button) {
    setInterpolator(AccelerateDecelerateInterpolator())
    // The mask is removed once expansion finishes, so the collapse branch has to put it back.
    onExpandedCallback = { setMask(null) }
    setUpToggleButton(toggleButton)
}

private fun ExpandableTextView.setUpToggleButton(
    toggleButton: Button
) {
    toggleButton.setOnClickListener { view ->

        // Bottom padding in dp, larger while expanded
        val lineCount: Int
        // The label is the only record of state, so any text other than R.string.more leads to a
        // collapse.
        if (toggleButton.text.toString() == (view.context.getString(R.string.more))) {
            expand()
            toggleButton.text = view.context.getString(R.string.less)
            // This is the bottom padding in dp, converted by toPx: 42 while expanded and 30 while
            // collapsed.
            lineCount = 42
        } else {
            setMask(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.expandable_text_view_background
                )
            )
            collapse()
            toggleButton.text = view.context.getString(R.string.more)
            lineCount = 30
        }
        setPadding(0, 0, 0, context.toPx(lineCount))
    }
}

fun setUpExtendableCheckBox(
    expandableTextView: ExpandableTextView,
    checkBox: CheckBox,
    toggleIcon: ImageView
) {
    expandableTextView.setInterpolator(AccelerateDecelerateInterpolator())
    // The text acts as the checkbox's label, so tapping it never expands it; only the icon does
    // that.
    expandableTextView.setOnClickListener {
        checkBox.isChecked = !checkBox.isChecked
    }

    toggleIcon.setOnClickListener { showFullContent(expandableTextView, toggleIcon) }
}

private fun showFullContent(
    expandableTextView: ExpandableTextView,
    toggleIcon: ImageView,
) {
    // The tag is compared with equals, so it must hold exactly one of the two constants for this
    // branch to run.
    if (toggleIcon.tag == TAG_MORE_ICON) {
        expandableTextView.expand()
        toggleIcon.setImageResource(R.drawable.ic_up)
        toggleIcon.tag = TAG_LESS_ICON
    } else {
        expandableTextView.collapse()
        toggleIcon.setImageResource(R.drawable.ic_down)
        toggleIcon.tag = TAG_MORE_ICON
    }
}
