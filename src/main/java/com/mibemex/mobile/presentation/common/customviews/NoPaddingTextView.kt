/*
 * Draws text without the font's extra spacing: it turns off includeFontPadding, measures how much
 * a single line exceeds the text size, shrinks unconstrained heights by that amount and shifts
 * drawing up by a quarter of it. Both measurements use throwaway TextViews with only the text size
 * copied, so other styling does not affect them.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

class NoPaddingTextView : AppCompatTextView {

  private var additionalPadding = 0

  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init()
  }

  private fun init() {
    includeFontPadding = false
  }

  override fun onDraw(canvas: Canvas) {
    // Integer division: an extra of 13px gives an upward shift of 3px.
    canvas.translate(0f, (-additionalPadding / 4).toFloat())
    super.onDraw(canvas)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    setAdditionalPadding()
    var height = heightMeasureSpec

    // An EXACTLY height from the parent is kept; any other becomes the text's measured height
    // minus the extra plus vertical padding.
    if (MeasureSpec.getMode(height) != MeasureSpec.EXACTLY) {
      val textHeight = measureHeight(this.text.toString(), widthMeasureSpec) - additionalPadding +
        (this.paddingTop + this.paddingBottom)
      height = MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY)
    }

    super.onMeasure(widthMeasureSpec, height)
  }

  private fun measureHeight(text: String?, widthMeasureSpec: Int): Int {
    val textSize = this.textSize
    val textView = TextView(context)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    textView.text = text
    textView.measure(widthMeasureSpec, 0)
    return textView.measuredHeight
  }

  /**
   * With a 40px text size and a 53px single line the extra is 13; a line no taller than the text
   * size leaves the earlier value unchanged.
   */
  private fun setAdditionalPadding() {
    val textSize = this.textSize
    val textView = TextView(context)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    textView.setLines(1)
    textView.measure(0, 0)
    val height = textView.measuredHeight
    val additionalPadding = height - textSize

    if (additionalPadding > 0.0f) {
      this.additionalPadding = additionalPadding.toInt()
    }
  }
}
