/*
 * Styles one survey answer row from answers[position]. A checked answer gets bold white text on a
 * blue tint, an unchecked one gets normal dark text on a light grey tint, and the compound button
 * mirrors checked. A click does not change the answer itself; it passes the inverted state and the
 * position to checkChangeCallback, which must update the data and rebind.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.graphics.Typeface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.survey.Answer

fun setUpAnswerView(
    answerContainer: View,
    answerTextView: TextView,
    answerCompoundButton: CompoundButton,
    answers: List<Answer>,
    position: Int,
    checkChangeCallback: (checked: Boolean, position: Int) -> Unit
) {
    // position must be a valid index into answers, or this throws IndexOutOfBoundsException.
    val answer = answers[position]
    val typeface: Int
    val textColor: Int
    val answerContainerBgTintColor: Int
    // The three values are R.color and Typeface ids chosen together, so text style, text color and
    // background always match one state.
    if (answer.checked) {
        typeface = Typeface.BOLD
        textColor = R.color.white
        answerContainerBgTintColor = R.color.blue
    } else {
        typeface = Typeface.NORMAL
        textColor = R.color.mj_dark
        answerContainerBgTintColor = R.color.mj_light_3_grey
    }
    answerContainer.backgroundTintList =
        ContextCompat.getColorStateList(
            answerContainer.context,
            answerContainerBgTintColor
        )
    // The lambda captures answer from this bind, so !answer.checked is the toggled value; for
    // example, a checked answer sends false.
    answerContainer.setOnClickListener { checkChangeCallback.invoke(!answer.checked, position) }
    answerTextView.setTextColor(
        ContextCompat.getColor(
            answerTextView.context,
            textColor
        )
    )
    // A null typeface keeps the current font family and changes only the style.
    answerTextView.setTypeface(null, typeface)
    answerTextView.text = answer.text
    answerCompoundButton.isChecked = answer.checked

}
