/*
 * Fills a LinearLayout with one equal-width text item per Answer. A checked item shows its active
 * TextView and an unchecked one shows its inactive TextView. A click goes to changeSelection,
 * which changes the checked flags in the caller's list itself and reports the clicked answer. It
 * then rebuilds the whole row by calling showTextAnswers again with that same list.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.survey.Answer
import com.mibemex.mobile.utils.dpToPx

private const val ITEM_HEIGHT = 47f

private const val HORIZONTAL_MARGIN = 1f

fun LinearLayout.showTextAnswers(
    answers: List<Answer>,
    textAnswerChangedCallback: (answer: Answer) -> Unit
) {
    // An empty list leaves the current children and weightSum as they were.
    if (answers.isEmpty()) {
        return
    }

    // Each child has width 0 and weight 1, so with 4 answers each item takes a quarter of the row,
    // less its 1 dp margins.
    weightSum = answers.size.toFloat()
    removeAllViews()
    val itemHeightPx = context.dpToPx(ITEM_HEIGHT)
    val horizontalMarginPx = context.dpToPx(HORIZONTAL_MARGIN)
    answers.forEach { ans ->
        val answerView =
            LayoutInflater.from(context).inflate(R.layout.item_text_answer, this, false)
        answerView.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply {
            height = itemHeightPx
            marginStart = horizontalMarginPx
            marginEnd = horizontalMarginPx
        }
        // A checked item's click passes false, which deselects it. An unchecked item's click
        // passes true, which selects it.
        if (ans.checked) {
            answerView.findViewById<TextView?>(R.id.rating_active_text_view)?.visibility =
                View.VISIBLE
            answerView.findViewById<TextView?>(R.id.rating_active_text_view)?.text = ans.text
            answerView.findViewById<TextView?>(R.id.rating_active_text_view)?.setOnClickListener {
                changeSelection(ans, answers, false, textAnswerChangedCallback)
            }

            answerView.findViewById<TextView?>(R.id.rating_inactive_text_view)?.visibility =
                View.GONE
        } else {
            answerView.findViewById<TextView?>(R.id.rating_inactive_text_view)?.visibility =
                View.VISIBLE
            answerView.findViewById<TextView?>(R.id.rating_inactive_text_view)?.text = ans.text
            answerView.findViewById<TextView?>(R.id.rating_inactive_text_view)?.setOnClickListener {
                changeSelection(ans, answers, true, textAnswerChangedCallback)
            }

            answerView.findViewById<TextView?>(R.id.rating_active_text_view)?.visibility =
                View.GONE
        }
        this.addView(answerView)
    }
}

private fun LinearLayout.changeSelection(
    answer: Answer, answers: List<Answer>, selected: Boolean,
    textAnswerChangedCallback: (answer: Answer) -> Unit
) {
    // Only the last checked answer is cleared, so the row stays single-choice as long as at most
    // one answer was checked. For example, with A checked, clicking B unchecks A and checks B,
    // while clicking A again leaves nothing checked.
    answers.findLast { a -> a.checked }?.checked = false
    answers.findLast { a -> a.text == answer.text }?.checked = selected
    // This also sets the clicked object directly, in case the text match found a different entry.
    answer.checked = selected

    // The callback gets the mutated answer before the row is redrawn.
    textAnswerChangedCallback(answer)
    showTextAnswers(answers, textAnswerChangedCallback)
}
