/*
 * Check box that moves through three states on each click: unchecked to checked, checked to
 * indeterminate, and indeterminate back to unchecked. The current state is mirrored in both
 * isChecked and the button drawable.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox

import com.mibemex.mobile.R

class TriStateCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): AppCompatCheckBox(context, attrs, defStyle) {
    enum class State {
        CHECKED,
        UNCHECKED,
        INDETERMINATE
    }

    /**
     * Every assignment, including the one from toggleState, runs updateAppearance, so isChecked
     * and the drawable always follow state and override whatever the base class set.
     */
    var state: State = State.UNCHECKED
        set(value) {
            field = value
            updateAppearance()
        }

    init {
        setOnClickListener {
            toggleState()
        }
    }

    private fun toggleState() {
        state = when (state) {
            State.CHECKED -> State.INDETERMINATE
            State.INDETERMINATE -> State.UNCHECKED
            State.UNCHECKED -> State.CHECKED
        }
    }

    private fun updateAppearance() {
        when (state) {
            State.CHECKED -> {
                isChecked = true
                buttonDrawable = context.getDrawable(R.drawable.ic_round_checked)
            }
            State.UNCHECKED -> {
                isChecked = false
                buttonDrawable = context.getDrawable(R.drawable.ic_round_unchecked2)
            }
            State.INDETERMINATE -> {
                // Indeterminate reports as not checked, so isChecked alone cannot tell it apart
                // from unchecked.
                isChecked = false
                buttonDrawable = context.getDrawable(R.drawable.ic_round_indeterminate)
            }
        }
    }
}
