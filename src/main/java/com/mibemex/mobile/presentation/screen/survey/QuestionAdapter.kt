/*
 * Renders a fixed list of survey questions as RecyclerView rows, picking one of five row kinds per
 * question and passing each answer change to one of four caller-supplied callbacks.
 * getItemViewType classifies each question, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches by holder class to an overloaded setUp. Each setUp fills the header
 * through setUpHeader and then the answer area. Multiple- and single-choice rows share one holder
 * class and get a new nested adapter on every bind. Open-answer rows record their current text
 * listener in openAnswerWatchers, so a recycled holder loses its old listener before it gets a new
 * one.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.WeakHashMap

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.surveys.AnswerType
import com.mibemex.mobile.data.api.model.surveys.IncomingAnswerDto
import com.mibemex.mobile.data.api.model.surveys.SurveyQuestionDto
import com.mibemex.mobile.data.entity.survey.Answer
import com.mibemex.mobile.data.entity.survey.OpenAnswer
import com.mibemex.mobile.data.entity.survey.PointAnswer

/**
 * Адаптер для списка вопросов.
 */
class QuestionAdapter(
    private val questions: List<SurveyQuestionDto>,
    private val pointAnswerChangedCallback: (PointAnswer) -> Unit,
    private val openAnswerChangedCallback: (OpenAnswer) -> Unit,
    private val answersCheckChangedCallback: (List<Answer>, AnswerType) -> Unit,
    private val textAnswerChangedCallback: (Answer) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps each open-answer holder to the TextWatcher attached in its last bind; the weak keys
     * mean this map alone does not keep a holder alive.
     */
    private val openAnswerWatchers = WeakHashMap<OpenQuestionViewHolder, TextWatcher>()

    override fun getItemViewType(position: Int): Int {
        val question = questions[position]

        // An answer flagged open overrides the declared type: a SINGLE question with one open ==
        // true answer becomes an open row. A null answer list counts as not open.
        val isOpen = question.answers?.any { it.open == true } ?: false

        // Any other type string, including null, falls through to the text row.
        return when {
            isOpen -> VIEW_TYPE_OPEN
            question.type == SurveyQuestionDto.QuestionType.POINT.name -> VIEW_TYPE_POINT
            question.type == SurveyQuestionDto.QuestionType.MULTIPLE.name -> VIEW_TYPE_MULTIPLE
            question.type == SurveyQuestionDto.QuestionType.SINGLE.name -> VIEW_TYPE_SINGLE
            else -> VIEW_TYPE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_POINT -> PointQuestionViewHolder(
                layoutInflater.inflate(
                    R.layout.item_survey_point_question,
                    parent,
                    false
                )
            )
            VIEW_TYPE_OPEN -> OpenQuestionViewHolder(
                layoutInflater.inflate(
                    R.layout.item_survey_open_question,
                    parent,
                    false
                )
            )
            // Both choice types share one layout and holder; setUp later picks the nested adapter
            // from question.type.
            VIEW_TYPE_MULTIPLE, VIEW_TYPE_SINGLE -> QuestionViewHolder(
                layoutInflater.inflate(
                    R.layout.item_survey_question,
                    parent,
                    false
                )
            )
            else -> TextQuestionViewHolder(
                layoutInflater.inflate(
                    R.layout.item_survey_text_question,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = questions[position]

        // Dispatch is by holder class, so the smart cast in each branch selects the matching setUp
        // overload.
        when (holder) {
            is PointQuestionViewHolder -> {
                setUp(holder, position, question)
            }
            is OpenQuestionViewHolder -> {
                setUp(holder, position, question)
            }
            is QuestionViewHolder -> {
                setUp(holder, position, question)
            }
            is TextQuestionViewHolder -> {
                setUp(holder, position, question)
            }
            else -> Log.e(TAG, "Unknown holder type at position $position.")
        }
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    private fun setUp(
        holder: PointQuestionViewHolder,
        position: Int,
        question: SurveyQuestionDto
    ) {
        setUpHeader(
            position, question, holder.questionTitleTextView, holder.titleStub
        )

        val answers = question.answers
        // With no answers, only the header is bound and showPointAnswers is not called.
        if (answers.isNullOrEmpty()) {
            return
        }

        val pointAnswers = mutableListOf<PointAnswer>()
        val firstAnswer = answers.first()
        // The scale bounds come only from the first answer; any further answers are ignored.
        val from = firstAnswer.minPoints
        val to = firstAnswer.maxPoints
        if (from == null || to == null || from > to) {
            Log.e(TAG, "Invalid points scale: from $from to $to")
            return
        }
        // Builds one PointAnswer per value from `from` to `to` inclusive, all carrying the first
        // answer's id. For from = 1, to = 5, i runs 0..4 and gives points 1..5; from == to gives a
        // single point.
        for (i in (from - 1) until to) {
            val pointAnswer = PointAnswer(firstAnswer.id, i + 1)
            pointAnswers.add(pointAnswer)
        }

        holder.answersContainer.showPointAnswers(pointAnswers, pointAnswerChangedCallback)
    }

    private fun setUpHeader(
        position: Int,
        question: SurveyQuestionDto,
        questionTitleTextView: TextView,
        titleStub: View
    ) {
        // Only a survey with exactly one question swaps the title for the stub. Any other count
        // shows question.value on every row.
        if (position == 0 && itemCount == 1) {
            // The 1st and last question. Hide question title.
            questionTitleTextView.visibility = View.GONE
            titleStub.visibility = View.VISIBLE
        } else {
            // Show question title.
            questionTitleTextView.text = question.value
            questionTitleTextView.visibility = View.VISIBLE
            titleStub.visibility = View.GONE
        }
    }

    private fun setUp(
        holder: OpenQuestionViewHolder,
        position: Int,
        question: SurveyQuestionDto
    ) {
        setUpHeader(
            position, question, holder.questionTitleTextView, holder.titleStub
        )

        val answers = question.answers

        val openAnswer = answers?.firstOrNull { it.open == true }
        // The old watcher must be detached first, or a recycled holder would also report edits
        // under the previous question's answer id. The removal runs even when the new question has
        // no open answer, so such a row reports nothing.
        openAnswerWatchers.remove(holder)?.let { holder.openAnswerTextView.removeTextChangedListener(it) }
        openAnswer?.let {
            // show text field.
            holder.openAnswerTextView.requestFocus()
            holder.openAnswerTextView.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        openAnswerChangedCallback(OpenAnswer(it.id, s.toString()))
                    }

                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Unused...
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // Unused...
                    }
                }.also { watcher -> openAnswerWatchers[holder] = watcher }
            )
        }
    }

    private fun setUp(
        holder: QuestionViewHolder,
        position: Int,
        question: SurveyQuestionDto
    ) {
        setUpHeader(position, question, holder.questionTitleTextView, holder.titleStub)

        val answers = getAnswers(question)

        // Any type other than SINGLE gets the multiple-choice adapter and is reported as
        // AnswerType.MULTIPLE.
        val adapter = if (question.type == SurveyQuestionDto.QuestionType.SINGLE.name) {
            SingleAnswerAdapter(answers) { answersCheckChangedCallback(it, AnswerType.SINGLE) }
        } else {
            MultipleAnswerAdapter(answers) { answersCheckChangedCallback(it, AnswerType.MULTIPLE) }
        }
        // A new adapter built on new Answer objects from getAnswers is set on every bind, so
        // selections stored in the previous adapter's objects are not reused.
        holder.answersList.adapter = adapter
    }

    private fun getAnswers(question: SurveyQuestionDto): List<Answer> {
        var answers: List<Answer> = emptyList()
        question.answers?.let {
            answers = it
                .filter {
                    // Drops answers without an id or with a null or blank description, so the !!
                    // below cannot throw. For example, descriptions "Yes", " " and null yield one
                    // Answer.
                    it.id != null && !it.description.isNullOrBlank()
                }
                .map {
                    Answer(
                        id = it.id!!,
                        text = it.description!!
                    )
                }
                .toList()
        }
        // An empty result is only logged; callers still bind the empty list.
        if (answers.isEmpty()) {
            Log.e(TAG, "The answer list is empty.")
        }
        return answers
    }

    private fun setUp(
        holder: TextQuestionViewHolder,
        position: Int,
        question: SurveyQuestionDto
    ) {
        setUpHeader(
            position, question, holder.questionTitleTextView, holder.titleStub
        )

        val answers = getAnswers(question)

        // Text rows use the same filtered list; each change is reported as a single Answer.
        holder.answersContainer.showTextAnswers(answers, textAnswerChangedCallback)
    }

    companion object {
        /**
         * Tag for logging.
         */
        private const val TAG = "n7.QuestionAdapter"

        /**
         * The view type values need only be distinct, and getItemViewType and onCreateViewHolder
         * must agree on them.
         */
        private const val VIEW_TYPE_POINT = 1

        private const val VIEW_TYPE_OPEN = 2

        private const val VIEW_TYPE_MULTIPLE = 3

        private const val VIEW_TYPE_SINGLE = 4

        private const val VIEW_TYPE_TEXT = 5
    }
}
