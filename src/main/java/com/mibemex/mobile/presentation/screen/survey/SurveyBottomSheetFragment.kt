/*
 * Shows a member survey in a bottom sheet. Once the view exists it wires the close button and
 * loads the survey by the id stored in the fragment arguments. A survey with one question group is
 * answered in place: every answer change is written to the repository's outgoing answers, and the
 * send button's look follows whether any answers are pending. Sending opens a summary sheet and
 * dismisses this one, while a survey with several groups shows a start button that opens one page
 * sheet per group. Closing, by the button or by cancelling the dialog, sends a close request, and
 * two in-progress flags stop repeated taps from issuing duplicate requests.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.surveys.AnswerType
import com.mibemex.mobile.data.api.model.surveys.SurveyDto
import com.mibemex.mobile.data.api.model.surveys.SurveyQuestionDto
import com.mibemex.mobile.data.api.model.surveys.SurveyQuestionGroupDto
import com.mibemex.mobile.data.repository.MemberSurveyRepository
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.utils.expand
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import com.mibemex.mobile.presentation.common.utils.tryToDismiss
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Bottom sheet fragment used to show a member survey.
 *
 * Uses member_survey_id based API.
 */
class SurveyBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Handed to the summary sheet after a successful send and to every page sheet in the
     * multi-group flow; by default it does nothing.
     */
    var summaryDismissCallback: () -> Unit = {}
    /**
     * Receives load, close and send failures as well as invalid-survey errors built locally; it is
     * also forwarded to each page sheet.
     */
    var errorCallback: (com.mibemex.mobile.domain.error.Error) -> Unit = {}

    /**
     * Resolved lazily through Kodein, scoped to this fragment; besides the API calls, the
     * repository holds the pending outgoing answers that drive the send button.
     */
    private val memberSurveyRepository: MemberSurveyRepository by getDependencies().on(this).instance()

    /**
     * Read from the arguments on every access, so the fragment must be built through newInstance;
     * requireArguments throws if no arguments were set.
     */
    private val memberSurveyId: Long
        get() = requireArguments().getLong(ARG_KEY_MEMBER_SURVEY_ID)

    /**
     * Guards closeMemberSurvey against overlapping requests; both callbacks reset it, so a failed
     * close can be retried.
     */
    private var closingSurveyInProgress = false
    internal var sendingAnswersInProgress = false

    /**
     * Questions of the single group on screen; it stays empty in the multi-group flow, and
     * refreshSendButton reads it to choose the hint text.
     */
    private var questions = listOf<SurveyQuestionDto>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_survey, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style has to be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.SurveyStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
        // The close button is wired before loading starts, so the sheet can be closed while the
        // survey is still loading.
        setUpCloseButton()
        fetchSurvey()
    }

    private fun setUpCloseButton() {
        requireView().findViewById<ImageButton>(R.id.close_button)?.setOnClickListener {
            closeMemberSurvey()
        }
    }

    private fun closeMemberSurvey() {
        // A double tap, or a cancel during a pending close, returns here, so only one close
        // request is sent.
        if (closingSurveyInProgress) return
        closingSurveyInProgress = true
        // On success the id is passed to removeSurveyToShowId before dismissing; on failure the
        // error is passed on and the flag is cleared.
        memberSurveyRepository.closeMemberSurvey(memberSurveyId).handleEmptyApiResponse(
            successCallback = {
                closingSurveyInProgress = false
                memberSurveyRepository.removeSurveyToShowId(memberSurveyId)
                tryToDismiss()
            },
            errorCallback = { error ->
                errorCallback(error)
                closingSurveyInProgress = false
            }
        )
    }

    private fun fetchSurvey() {
        // Both callbacks check isAdded first because the response may arrive after the sheet is
        // gone, when requireView and getString would throw.
        memberSurveyRepository.getSurvey(memberSurveyId).handleApiResponse(
            successCallback = { survey ->
                if (!isAdded) return@handleApiResponse
                showSurvey(survey)
                requireView().findViewById<FrameLayout?>(R.id.loader)?.visibility = View.GONE
            },
            errorCallback = { error ->
                if (!isAdded) return@handleApiResponse
                if (error is com.mibemex.mobile.domain.error.RequestError) {
                    // Request errors become user-facing messages: code 405 gets the
                    // already-completed text and any other code gets the general survey error;
                    // other error types are passed through unchanged.
                    if (error.code == ERROR_CODE_SURVEY_COMPLETED_BEFORE) {
                        errorCallback(
                            com.mibemex.mobile.domain.error.GeneralError(
                                getString(R.string.survey_completed_before)
                            )
                        )
                    } else {
                        errorCallback(
                            com.mibemex.mobile.domain.error.GeneralError(
                                getString(R.string.survey_general_error)
                            )
                        )
                    }
                } else {
                    errorCallback(error)
                }
                requireView().findViewById<FrameLayout?>(R.id.loader)?.visibility = View.GONE
                tryToDismiss()
            }
        )
    }

    private fun showSurvey(survey: SurveyDto) {
        requireView().findViewById<TextView?>(R.id.header_text_view)?.setUp(survey.title)
        requireView().findViewById<TextView?>(R.id.sub_header_text_view)?.setUp(survey.description)

        // A null group list shows only the title and description and reports nothing; an empty
        // list is an invalid survey; one group is answered here, and more go to paging.
        val groups = survey.questionGroups
        if (groups != null) {
            if (groups.isEmpty()) {
                errorCallback(
                    com.mibemex.mobile.domain.error.GeneralError(
                        getString(R.string.invalid_survey)
                    )
                )
            } else if (groups.size == 1) {
                handleSingleSurveyGroup(groups.first())
            } else {
                handleMultipleSurveyGroups(survey.id, groups)
            }
        }
    }

    private fun handleSingleSurveyGroup(group: SurveyQuestionGroupDto) {
        // A null question list counts as empty and is then reported as invalid; refreshing the
        // button first gives it its initial hint before the list exists.
        questions = group.questions ?: emptyList()
        refreshSendButton()

        // NOTE:
        // A single question group is shown directly in this sheet.
        if (questions.isEmpty()) {
            errorCallback(
                com.mibemex.mobile.domain.error.GeneralError(
                    getString(R.string.invalid_survey)
                )
            )
            return
        } else if (questions.size == 1) {
            // If there is only one question, show its description in the sub-header.
            val questionDescription = questions.first().value
            // With exactly one question, its non-blank value replaces the survey description in
            // the sub-header; otherwise the group title is used, and if that is blank too the
            // description set earlier stays.
            if (questionDescription.isNullOrBlank().not()) {
                requireView().findViewById<TextView?>(R.id.sub_header_text_view)?.let {
                    it.text = questionDescription
                }
                requireView().findViewById<TextView?>(R.id.sub_header_text_view)?.visibility = View.VISIBLE
            } else {
                showGroupTitle(group)
            }
        } else {
            showGroupTitle(group)
        }

        // These run only after the early return above, so an empty group never gets a question
        // list or a send click handler.
        setUpQuestionsList(group.id)
        setUpSendButton()
    }

    private fun showGroupTitle(group: SurveyQuestionGroupDto) {
        // A blank or null title leaves the sub-header as it was.
        if (group.title.isNullOrBlank().not()) {
            requireView().findViewById<TextView?>(R.id.sub_header_text_view)?.let {
                it.text = group.title
            }
            requireView().findViewById<TextView?>(R.id.sub_header_text_view)?.visibility = View.VISIBLE
        }
    }

    /**
     * Each adapter callback writes the change to the repository, tagged with the group id, then
     * refreshes the button. Unchecked point and text answers are removed by their points or text,
     * and check answers go to saveMultipleAnswers for MULTIPLE and to saveSingleAnswer for any
     * other type.
     */
    private fun setUpQuestionsList(groupId: Long?) {
        requireView().findViewById<RecyclerView?>(R.id.questions_list)?.setUpVertical()
        requireView().findViewById<RecyclerView?>(R.id.questions_list)?.let {
            it.adapter = QuestionAdapter(
                questions = questions,
                pointAnswerChangedCallback = { pointAnswer ->
                    if (pointAnswer.checked) {
                        memberSurveyRepository.savePointAnswer(pointAnswer, groupId)
                    } else {
                        memberSurveyRepository.removePointAnswer(pointAnswer.points)
                    }
                    refreshSendButton()
                },
                openAnswerChangedCallback = { openAnswer ->
                    memberSurveyRepository.saveOpenAnswer(openAnswer, groupId)
                    refreshSendButton()
                },
                answersCheckChangedCallback = { answers, answerType ->
                    if (answerType == AnswerType.MULTIPLE) {
                        memberSurveyRepository.saveMultipleAnswers(answers, groupId)
                    } else {
                        memberSurveyRepository.saveSingleAnswer(answers, groupId)
                    }
                    refreshSendButton()
                },
                textAnswerChangedCallback = { textAnswer ->
                    if (textAnswer.checked) {
                        memberSurveyRepository.saveTextAnswer(textAnswer, groupId)
                    } else {
                        memberSurveyRepository.removeTextAnswer(textAnswer.text)
                    }
                    refreshSendButton()
                }
            )
        }
        requireView().findViewById<RecyclerView?>(R.id.questions_list)?.visibility = View.VISIBLE
    }

    private fun refreshSendButton() {
        // Any pending answer turns the button blue with the send text; with none it stays grey and
        // shows a hint instead.
        if (memberSurveyRepository.outgoingAnswers.isNotEmpty()) {
            setSendButtonStyle(
                textResId = R.string.send_feedback_button,
                backgroundTintColor = R.color.mj_blue,
                textColor = R.color.white
            )
        } else {
            // Single question case.
            if (questions.size == 1 &&
                questions.first().answers?.size == 1
            ) {
                // Picks the last answer whose open flag is true, and a null flag counts as not
                // open. For example, a single question whose only answer is open shows
                // enter_rating, while one non-open answer shows select_one_rating_above.
                val open = questions.first().answers
                    ?.lastOrNull { it.open == true }
                val stringRes = when {
                    open != null -> R.string.enter_rating
                    questions.size == 1 -> R.string.select_one_rating_above
                    else -> R.string.select_rating
                }

                setSendButtonStyle(
                    textResId = stringRes,
                    backgroundTintColor = R.color.mj_light_3_grey,
                    textColor = R.color.mj_light_grey
                )
            } else {
                // Here the hint depends only on the question count: one question gives
                // select_one_rating_above, and zero or several give select_rating.
                setSendButtonStyle(
                    textResId = if (questions.size == 1) {
                        R.string.select_one_rating_above
                    } else {
                        R.string.select_rating
                    },
                    backgroundTintColor = R.color.mj_light_3_grey,
                    textColor = R.color.mj_light_grey
                )
            }
        }
    }

    private fun setSendButtonStyle(
        @StringRes textResId: Int,
        @ColorRes backgroundTintColor: Int,
        @ColorRes textColor: Int
    ) {
        // Colors are resolved through ContextCompat with the button's own context; if the layout
        // has no send_button, nothing changes.
        requireView().findViewById<TextView?>(R.id.send_button)?.let { button ->
            button.text = getString(textResId)
            button.backgroundTintList =
                ContextCompat.getColorStateList(button.context, backgroundTintColor)
            button.setTextColor(ContextCompat.getColor(button.context, textColor))
        }
    }

    private fun setUpSendButton() {
        requireView().findViewById<TextView?>(R.id.send_button)?.setOnClickListener {
            // Taps are ignored while a send is running or while no answers are pending, so the
            // grey state also does nothing when pressed.
            if (sendingAnswersInProgress.not() &&
                memberSurveyRepository.outgoingAnswers.isNotEmpty()
            ) {
                sendingAnswersInProgress = true
                memberSurveyRepository.sendSurveyAnswers(memberSurveyId).handleEmptyApiResponse(
                    successCallback = {
                        sendingAnswersInProgress = false
                        activity?.supportFragmentManager?.let {
                            // The summary is shown on the activity's fragment manager rather than
                            // as a child of this fragment, so dismissing this sheet right after
                            // does not remove it.
                            SurveySummaryBottomSheetFragment.newInstance()
                                .apply { summaryDismissCallback = this@SurveyBottomSheetFragment.summaryDismissCallback }
                                .show(it, "n7.SurveySummary")
                        }
                        tryToDismiss()
                    },
                    errorCallback = { error ->
                        if (!isAdded) return@handleEmptyApiResponse
                        errorCallback(error)
                        sendingAnswersInProgress = false
                    }
                )
            }
        }
        requireView().findViewById<TextView?>(R.id.send_button)?.visibility = View.VISIBLE
    }

    private fun handleMultipleSurveyGroups(
        surveyId: Long?,
        groups: List<SurveyQuestionGroupDto>
    ) {
        // A null survey id cannot be handed to the page sheets, so it is reported as an invalid
        // survey.
        if (surveyId == null) {
            errorCallback(
                com.mibemex.mobile.domain.error.GeneralError(
                    getString(R.string.invalid_survey)
                )
            )
            return
        }

        // NOTE:
        // Initialize pagers in the reversed order,
        // so they are in the correct order (1 / n, 2 / n, etc.).
        requireView().findViewById<TextView?>(R.id.start_button)?.setOnClickListener {
            // For example, with three groups the sheets are shown as pages 3/3, 2/3 and then 1/3,
            // so 1/3 ends up on top.
            activity?.supportFragmentManager?.let { fragmentManager ->
                for (i in groups.size - 1 downTo 0) {
                    SurveyPageBottomSheetFragment.newInstance(
                        memberSurveyId = surveyId,
                        surveyQuestionGroup = groups[i],
                        currentPage = i + 1,
                        numOfPages = groups.size
                    ).apply {
                        summaryDismissCallback = this@SurveyBottomSheetFragment.summaryDismissCallback
                        errorCallback = this@SurveyBottomSheetFragment.errorCallback
                    }.show(fragmentManager, "n7.SurveyPage")
                }
            }
            // The start sheet dismisses itself once the pages are queued; each page carries both
            // callbacks onward.
            tryToDismiss()
        }
        requireView().findViewById<TextView?>(R.id.start_button)?.visibility = View.VISIBLE
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling sends the same close request as the close button and shares its in-progress
        // guard; tryToDismiss after a send is a dismissal rather than a cancel, so it does not get
        // here.
        closeMemberSurvey()
    }

    companion object {

        fun newInstance(
            memberSurveyId: Long
        ) = SurveyBottomSheetFragment().apply {
            // The id is the only argument, and memberSurveyId reads it back under the same key.
            arguments = bundleOf(
                ARG_KEY_MEMBER_SURVEY_ID to memberSurveyId
            )
        }

        private const val ARG_KEY_MEMBER_SURVEY_ID = "member_survey_id"

        const val TAG = "n7.Survey"

        // A user has already completed/submitted the survey.
        private const val ERROR_CODE_SURVEY_COMPLETED_BEFORE = 405
    }
}
