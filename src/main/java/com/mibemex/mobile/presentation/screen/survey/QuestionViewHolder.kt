package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

/**
 * ViewHolder для вопросов, у которых есть список выбора (множественный или одиночный).
 */
class QuestionViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * The views are looked up once, when the holder is created. The layout must contain these ids,
     * or assigning null to the non-null properties throws.
     */
    val titleStub: View = view.findViewById(R.id.title_stub)
    val questionTitleTextView: TextView = view.findViewById(R.id.question_title_text_view)

    // Список вариантов ответов.
    val answersList: RecyclerView = view.findViewById(R.id.answers_list)
}
