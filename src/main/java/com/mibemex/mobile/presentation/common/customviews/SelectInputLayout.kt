/*
 * Shows a label, a selected value with a trailing arrow drawable, and an underline, all inflated
 * from a layout resource into this LinearLayout. It switches these views between a normal look and
 * an error look. The starting value comes from a styled attribute. Callers then push new values
 * through setSelectedValue, which also clears the error look. setError marks the field until the
 * next removeError or setSelectedValue.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.mibemex.mobile.R

class SelectInputLayout @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrSet, defStyle) {

    init {
        // Inflation must run before init, because init looks up the value TextView among the
        // inflated children.
        inflate(context, R.layout.select_input_layout, this)
        init(context, attrSet, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SelectInputLayout,
            defStyle, 0
        )
        // Index 0 is the first attribute of the SelectInputLayout styleable; a missing value shows
        // as empty text rather than null.
        findViewById<TextView>(R.id.selected_value_text).text = typedArray.getString(0) ?: ""
        typedArray.recycle()
    }

    /**
     * The label is read from the given string resource on every call, and the error colors and
     * arrow are reset to normal.
     */
    fun setSelectedValue(value: String, @StringRes labelResId: Int) {
        findViewById<TextView>(R.id.label_text).text = context.getString(labelResId)
        findViewById<TextView>(R.id.selected_value_text).text = value
        removeError()
    }

    fun removeError() {
        with(findViewById<TextView>(R.id.label_text)) {
            setTextColor(ContextCompat.getColor(context, R.color.control_activated))
            visibility = View.VISIBLE
        }
        with(findViewById<TextView>(R.id.selected_value_text)) {
            setTextColor(ContextCompat.getColor(context, R.color.form_edit_text))
            setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_down), null
            )
        }
        findViewById<View>(R.id.underline)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.form_control_normal))
    }

    /**
     * One error color is used for the label, the value text and the underline, and the arrow is
     * swapped for its error variant; label visibility is left as it is.
     */
    fun setError() {
        val colorError = ContextCompat.getColor(context, R.color.error)
        findViewById<TextView>(R.id.label_text).setTextColor(colorError)
        findViewById<TextView>(R.id.selected_value_text).setTextColor(colorError)
        findViewById<TextView>(R.id.selected_value_text).setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(context, R.drawable.ic_down_error), null
        )
        findViewById<View>(R.id.underline).setBackgroundColor(colorError)
    }
}
