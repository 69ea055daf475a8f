/*
 * Holds the title view, the free-text answer field and the title stub of an open-question row, all
 * found once when the holder is created.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class OpenQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionTitleTextView: TextView = view.findViewById(R.id.question_title_text_view)
    /**
     * The field is looked up as an EditText but exposed only as a TextView.
     */
    val openAnswerTextView: TextView = view.findViewById<EditText>(R.id.open_answer_text_view)
    val titleStub: View = view.findViewById(R.id.title_stub)
}
