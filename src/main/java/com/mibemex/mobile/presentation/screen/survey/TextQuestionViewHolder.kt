/*
 * Holds a question item's title text, a title stub view and the LinearLayout that holds its answer
 * items, which is the kind of container showTextAnswers fills. All three are looked up once at
 * construction.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R

class TextQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionTitleTextView: TextView = view.findViewById<TextView>(R.id.question_title_text_view)
    val answersContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.answers_container)
    val titleStub: View = view.findViewById<View>(R.id.title_stub)
}
