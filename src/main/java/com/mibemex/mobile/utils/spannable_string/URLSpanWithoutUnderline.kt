package com.mibemex.mobile.utils.spannable_string

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link span that opens url on tap and keeps the link colour, but draws no underline.
 */
class URLSpanWithoutUnderline(url: String) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
