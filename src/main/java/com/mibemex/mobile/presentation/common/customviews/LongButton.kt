/*
 * Builds a row button from the long_button layout, applying LongButton attributes once during
 * construction.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mibemex.mobile.R

class LongButton @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0
) : RelativeLayout(context, attrSet, defStyle) {
  init {
    inflate(context, R.layout.long_button, this)
    val array =
      context.theme.obtainStyledAttributes(attrSet, R.styleable.LongButton, defStyle, 0)

    // Index 0 is a background resource, white by default; index 3 a text color resource, mj_blue
    // by default; index 2 the label, which stays empty when unset.
    val backgroundResId = array.getResourceId(0,
      android.R.color.white)
    val relativeLayoutContainer = findViewById<RelativeLayout>(R.id.button_container)
    relativeLayoutContainer.background = ContextCompat.getDrawable(context, backgroundResId)

    val colorResId = array.getResourceId(3,
      R.color.mj_blue)
    val textColor = ContextCompat.getColor(context, colorResId)
    val textView = findViewById<TextView>(R.id.button_text)
    textView.setTextColor(textColor)
    val text = array.getString(2)
    textView.text = text

    // Index 1 picks the trailing icon, falling back to ic_right.
    val drawableIconResId = array.getResourceId(1, R.drawable.ic_right)
    val drawableIcon = findViewById<ImageView>(R.id.drawable_icon)
    drawableIcon.setImageResource(drawableIconResId)

    array.recycle()
  }
}
