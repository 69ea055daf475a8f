/*
 * Replaces the paint's font family with the given typeface for both measuring and drawing, keeping
 * the paint's current style.
 */
package com.mibemex.mobile.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(
    val font: Typeface?
) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        update(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        update(textPaint)
    }

    private fun update(tp: TextPaint?) {
        // A paint without a typeface counts as normal style (0).
        val oldStyle = tp!!.typeface?.style ?: 0
        tp.typeface = Typeface.create(font, oldStyle)
    }
}
