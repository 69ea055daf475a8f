/*
 * Holds the title view, the LinearLayout that showPointAnswers fills with rating cells, and the
 * title stub of a point-question row, found once at creation.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R

class PointQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionTitleTextView: TextView = view.findViewById(R.id.question_title_text_view)
    val answersContainer: LinearLayout = view.findViewById(R.id.answers_container)
    val titleStub: View = view.findViewById(R.id.title_stub)
}
