/*
 * Lists the answers of a multiple-choice question, where each answer toggles on its own. Rows are
 * styled through setUpAnswerView, and a tap routes to handleCheckChange. That method writes the
 * new state into the shared answers list, hands the whole list to checkChangeCallback and redraws
 * every row. The Answer objects passed in are mutated in place, so the caller's list reflects each
 * change.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.survey.Answer

class MultipleAnswerAdapter(
    private val answers: List<Answer>,
    private val checkChangeCallback: (answers: List<Answer>) -> Unit
) : RecyclerView.Adapter<MultipleAnswerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleAnswerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return MultipleAnswerViewHolder(
            layoutInflater.inflate(
                R.layout.item_multiple_answer, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: MultipleAnswerViewHolder, position: Int) {
        // The lambda's position parameter shadows the outer one; it is the same index sent back by
        // setUpAnswerView.
        setUpAnswerView(
            holder.answerContainer,
            holder.answerTextView,
            holder.answerCheckBox,
            answers,
            position,
            { checked, position ->
                handleCheckChange(checked, position)
            })
    }

    /**
     * For example, tapping the unchecked answer at index 2 sets answers[2].checked to true, sends
     * the full list to the callback, then rebinds all rows so the tint and checkbox follow.
     */
    private fun handleCheckChange(checked: Boolean, position: Int) {
        answers[position].checked = checked
        checkChangeCallback.invoke(answers)
        notifyDataSetChanged()
    }
}
