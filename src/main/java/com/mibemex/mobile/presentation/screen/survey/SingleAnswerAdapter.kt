/*
 * Shows a list of answers with at most one checked. Each row is bound through setUpAnswerView and
 * routes its check changes to handleCheckChange. The check state lives in the Answer objects
 * themselves: each change rewrites checked on every answer, hands the whole list to
 * checkChangeCallback and redraws all rows.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.survey.Answer

/**
 * Адаптер для списка с возможностью выбора только одного варианта ответа.
 */
class SingleAnswerAdapter(
    private val answers: List<Answer>,
    private val checkChangeCallback: (List<Answer>) -> Unit
) : RecyclerView.Adapter<SingleAnswerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleAnswerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return SingleAnswerViewHolder(layoutInflater.inflate(R.layout.item_single_answer, parent, false))
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: SingleAnswerViewHolder, position: Int) {
        setUpAnswerView(
            holder.answerContainer, holder.answerTextView, holder.answerRadioButton,
            answers, position
        ) { isChecked: Boolean, pos: Int ->
            handleCheckChange(isChecked, pos)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////////////

    private fun handleCheckChange(isChecked: Boolean, position: Int) {
        // Checking row 2 of 4 leaves checked as false, false, true, false. Unchecking the checked
        // row leaves none checked.
        answers.forEachIndexed { index, answer ->
            answer.checked = index == position && isChecked
        }

        // The callback receives the list this adapter keeps, not a copy.
        checkChangeCallback(answers)

        // A full refresh is needed because one change can uncheck any other row.
        notifyDataSetChanged()
    }
}
