package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

/**
 * ViewHolder для списка с возможностью выбора только одного варианта ответа.
 */
class SingleAnswerViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    // Элемент списка.
    val answerContainer: View = view.findViewById(R.id.answer_container)
    // Для вывода варианта ответа.
    val answerTextView: TextView = view.findViewById(R.id.answer_text_view)
    // Переключатель выбора.
    val answerRadioButton: RadioButton = view.findViewById(R.id.answer_radio_button)
}
