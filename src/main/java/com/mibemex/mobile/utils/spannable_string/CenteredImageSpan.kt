package com.mibemex.mobile.utils.spannable_string

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span drawn centred on the text line instead of sitting on the baseline. The drawable
 * must have its bounds set.
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // Middle of the text's ascent-descent box, measured from the baseline y.
        val textCenterY = y + (fontMetrics.descent + fontMetrics.ascent) / 2
        canvas.save()
        canvas.translate(x, (textCenterY - image.bounds.height() / 2).toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
