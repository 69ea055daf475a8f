package com.mibemex.mobile.presentation.common

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mibemex.mobile.R

/**
 * labelTextKey is a string resource with one format argument filled with substituteListPosition.
 * Text after the first colon is bold and in warning colour; without a colon, all of it is plain.
 */
fun showSubstitutedInfo(substitutedLabel: TextView, substituteListPosition: Int, labelTextKey: Int) {

    val fullInfo = substitutedLabel.context.getString(labelTextKey, substituteListPosition)

    val color = ContextCompat.getColor(substitutedLabel.context, R.color.standbyListWarningStroke)
    val boldStyle = StyleSpan(Typeface.BOLD)
    val colorStyle = ForegroundColorSpan(color)
    // split string on the basis of ":"
    val colonIndex = fullInfo.indexOf(":")
    // e.g. "Position: 3" has its colon at index 8, so the spans cover indices 9 to 11, " 3",
    // including the space.
    if (colonIndex != -1) {
        val spannable = SpannableString(fullInfo)
        // Set warning color to the second part of the string
        spannable.setSpan(colorStyle, colonIndex + 1, fullInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Set bold style to the second part of the string
        spannable.setSpan(boldStyle, colonIndex + 1, fullInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        substitutedLabel.text = spannable
    }
    else
        substitutedLabel.text = fullInfo
}
