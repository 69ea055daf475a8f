/*
 * Inflates long_transparent_button and styles it once at construction from LongTransparentButton
 * attributes: index 0 is the background resource, defaulting to a white bordered drawable, index 2
 * the text color resource, defaulting to white, and index 1 the label, which stays empty when
 * unset.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mibemex.mobile.R

class LongTransparentButton @JvmOverloads constructor(
  context: Context,
  attrSet: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrSet, defStyle) {
  init {
    inflate(context, R.layout.long_transparent_button, this)
    val array =
      context.theme.obtainStyledAttributes(attrSet, R.styleable.LongTransparentButton, defStyle, 0)

    val backgroundResId = array.getResourceId(
      0,
      R.drawable.bordered_white_button_background
    )
    val relativeLayoutContainer = findViewById<LinearLayout>(R.id.button_container)
    relativeLayoutContainer.background = ContextCompat.getDrawable(context, backgroundResId)

    val colorResId = array.getResourceId(
      2,
      android.R.color.white
    )
    val textColor = ContextCompat.getColor(context, colorResId)
    val textView = findViewById<TextView>(R.id.button_text)
    textView.setTextColor(textColor)
    val text = array.getString(1)
    textView.text = text
    array.recycle()
  }
}
