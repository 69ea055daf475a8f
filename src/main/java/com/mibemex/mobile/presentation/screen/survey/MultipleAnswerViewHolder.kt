/*
 * Holds the container, text view and checkbox of one multiple-answer row, looked up once at
 * creation so MultipleAnswerAdapter can pass them to setUpAnswerView on each bind.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class MultipleAnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The view is looked up as a ConstraintLayout but exposed as a plain View.
     */
    val answerContainer: View = view.findViewById<ConstraintLayout>(R.id.answer_container)
    val answerTextView: TextView = view.findViewById(R.id.answer_text_view)
    val answerCheckBox: CheckBox = view.findViewById(R.id.answer_check_box)
}
