/*
 * Shows one page (a question group) of a member survey as a bottom sheet, reading the survey id,
 * group, page number and page count from arguments packed by newInstance. onViewCreated expands
 * the sheet, wires the close button and fills the header, page counter, question list and send
 * button. Each answer change from QuestionAdapter is saved to or removed from
 * MemberSurveyRepository, then refreshSendButton restyles the button from validAnswers, which
 * checks the repository's stored answers for this group. On the last page the button submits every
 * answer and opens the summary sheet; on earlier pages it only dismisses this sheet. Closing or
 * cancelling blocks further surveys and closes the member survey on the server.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.api.model.surveys.AnswerType
import com.mibemex.mobile.data.api.model.surveys.SurveyQuestionDto
import com.mibemex.mobile.data.api.model.surveys.SurveyQuestionGroupDto
import com.mibemex.mobile.data.repository.MemberSurveyRepository
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.presentation.common.utils.expand
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import com.mibemex.mobile.presentation.common.utils.tryToDismiss
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class SurveyPageBottomSheetFragment : BottomSheetDialogFragment() {

    private val memberSurveyRepository: MemberSurveyRepository by dependencies.on(this).instance()

    /**
     * Each argument getter reads the bundle on every access; requireArguments throws if the
     * fragment was created without arguments, so build it through newInstance.
     */
    private val memberSurveyId: Long
        get() = requireArguments().getLong(ARG_KEY_MEMBER_SURVEY_ID)

    /**
     * From API 33 the typed getSerializable is used; below it the untyped result is cast with as?,
     * so a value of another type yields null. A null group leads to an empty question list and the
     * invalid-survey error.
     */
    private val surveyQuestionGroup: SurveyQuestionGroupDto?
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_KEY_SURVEY_QUESTION_GROUP) as? SurveyQuestionGroupDto
        } else {
            requireArguments().getSerializable(
                ARG_KEY_SURVEY_QUESTION_GROUP,
                SurveyQuestionGroupDto::class.java
            )
        }

    private val currentPage: Int
        get() = requireArguments().getInt(ARG_KEY_CURRENT_PAGE)

    private val numOfPages: Int
        get() = requireArguments().getInt(ARG_KEY_NUM_OF_PAGES)

    /**
     * Handed on to the summary sheet after a successful send; the default does nothing.
     */
    var summaryDismissCallback: () -> Unit = {}

    /**
     * Receives errors from the close and send requests and the invalid-survey error raised in
     * showSurvey.
     */
    var errorCallback: (Error) -> Unit = {}

    /**
     * Set while sendSurveyAnswers is pending so repeated taps start no second request; reset in
     * both result branches.
     */
    private var sendingAnswersInProgress = false

    private var questions: List<SurveyQuestionDto> = emptyList()

    /**
     * Same guard for closeMemberSurvey.
     */
    private var closingSurveyInProgress = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_page_survey, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.SurveyStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
        setUpCloseButton()
        showSurvey()
    }

    private fun setUpCloseButton() {
        requireView().findViewById<ImageButton?>(R.id.close_button)
            ?.setOnClickListener {
                closeMemberSurvey()
            }
    }

    /**
     * blockShowingSurveys runs before the in-progress check, so it runs on every tap even while a
     * close request is pending. On success the id is dropped from the surveys to show and the
     * sheet is removed; on error the flag is cleared so the user can try again.
     */
    private fun closeMemberSurvey() {
        memberSurveyRepository.blockShowingSurveys()
        if (closingSurveyInProgress) return
        closingSurveyInProgress = true
        memberSurveyRepository.closeMemberSurvey(memberSurveyId).handleEmptyApiResponse(
            successCallback = {
                closingSurveyInProgress = false
                memberSurveyRepository.removeSurveyToShowId(memberSurveyId)
                closeSurveyBottomSheet()
            },
            errorCallback = { error ->
                errorCallback(error)
                closingSurveyInProgress = false
            }
        )
    }

    /**
     * Removes every fragment in the activity's support fragment manager whose tag equals TAG, each
     * in its own transaction, rather than dismissing only this instance. With no activity nothing
     * happens; any exception is logged, not thrown.
     */
    private fun closeSurveyBottomSheet() {
        try {
            val fragmentsToRemove = activity
                ?.supportFragmentManager
                ?.fragments
                ?.filter {
                    it.tag == TAG
                }
            fragmentsToRemove?.forEach {
                activity
                    ?.supportFragmentManager
                    ?.beginTransaction()
                    ?.remove(it)
                    ?.commit()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * The header, counter and send button are set before the empty check, so an invalid page still
     * shows them, but the early return leaves the loader visible and the list and click listener
     * unset. Example: page 2 of 3 shows "2" and "/3".
     */
    private fun showSurvey() {
        requireView().findViewById<TextView>(R.id.header_text_view)
            ?.setUp(message = surveyQuestionGroup?.title)
        requireView().findViewById<TextView?>(R.id.current_page_text_view)?.text =
            currentPage.toString()
        requireView().findViewById<TextView?>(R.id.num_of_pages_text_view)?.text =
            "/${numOfPages}"
        questions = surveyQuestionGroup?.questions ?: emptyList()
        setUpSubHeader()
        refreshSendButton()
        if (questions.isEmpty()) {
            errorCallback(GeneralError(getString(R.string.invalid_survey)))
            return
        }
        setUpQuestionsList()
        setUpSendButton()
        requireView().findViewById<FrameLayout?>(R.id.loader)?.visibility = View.GONE
    }

    /**
     * The sub header repeats the question text only when the page holds exactly one question with
     * a non-blank value; in all other cases it is hidden.
     */
    private fun setUpSubHeader() {
        if (questions.size == 1) {
            val question = questions.first().value
            if (question.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.sub_header_text_view)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.sub_header_text_view)
                    ?.text = question
                requireView().findViewById<TextView>(R.id.sub_header_text_view)?.visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.sub_header_text_view)?.visibility = View.GONE
        }
    }

    /**
     * Checked point and text answers are saved; unchecked ones are removed by their points or
     * text. Open answers are always saved. Check changes go to saveMultipleAnswers for MULTIPLE
     * and saveSingleAnswer for any other type. Each callback ends with refreshSendButton so the
     * button follows the repository's state.
     */
    private fun setUpQuestionsList() {
        requireView().findViewById<RecyclerView?>(R.id.questions_list)
            ?.setUpVertical()
        requireView().findViewById<RecyclerView?>(R.id.questions_list)
            ?.adapter = QuestionAdapter(
            questions = questions,
            pointAnswerChangedCallback = {
                if (it.checked) memberSurveyRepository.savePointAnswer(
                    answer = it,
                    groupId = surveyQuestionGroup?.id
                )
                else memberSurveyRepository.removePointAnswer(points = it.points)
                refreshSendButton()
            },
            openAnswerChangedCallback = {
                memberSurveyRepository.saveOpenAnswer(answer = it, groupId = surveyQuestionGroup?.id)
                refreshSendButton()
            },
            answersCheckChangedCallback = { answers, type ->
                if (type == AnswerType.MULTIPLE) {
                    memberSurveyRepository.saveMultipleAnswers(
                        answers = answers,
                        groupId = surveyQuestionGroup?.id
                    )
                } else {
                    memberSurveyRepository.saveSingleAnswer(
                        answers = answers,
                        groupId = surveyQuestionGroup?.id
                    )
                }
                refreshSendButton()
            },
            textAnswerChangedCallback = {
                if (it.checked) memberSurveyRepository.saveTextAnswer(
                    answer = it,
                    groupId = surveyQuestionGroup?.id
                )
                else memberSurveyRepository.removeTextAnswer(text = it.text)
                refreshSendButton()
            }
        )
        requireView().findViewById<RecyclerView?>(R.id.questions_list)?.visibility = View.VISIBLE
    }

    /**
     * Text and colour depend on validity and page: valid on the last page gives
     * send_feedback_button, invalid on the last page gives select_rating, and other pages show
     * next either way; invalid answers get grey colours. Example: page 3 of 3 with nothing
     * answered shows select_rating in grey. Using >= treats any page past numOfPages as the last.
     */
    private fun refreshSendButton() {
        if (validAnswers()) {
            setSendButtonStyle(
                textResId = if (currentPage >= numOfPages) {
                    R.string.send_feedback_button
                } else R.string.next,
                backgroundTintColor = R.color.mj_blue,
                textColor = R.color.white
            )
        } else {
            setSendButtonStyle(
                textResId = if (currentPage >= numOfPages)
                    R.string.select_rating
                else R.string.next,
                backgroundTintColor = R.color.mj_light_3_grey,
                textColor = R.color.mj_light_grey
            )
        }
    }

    /**
     * Both colour arguments are resource ids, resolved against the button's own context.
     */
    private fun setSendButtonStyle(
        textResId: Int,
        backgroundTintColor: Int,
        textColor: Int
    ) {
        requireView().findViewById<TextView?>(R.id.send_button)
            ?.apply {
                text = getString(textResId)
                backgroundTintList =
                    ContextCompat.getColorStateList(
                        context,
                        backgroundTintColor
                    )
                setTextColor(ContextCompat.getColor(context, textColor))
            }
    }

    /**
     * Apart from the open-answer case, the page is valid only when the repository's
     * outgoingAnswers holds at least one answer whose groupId matches this group's id; the filter
     * keeps answers saved for other pages from counting.
     */
    private fun validAnswers(): Boolean {
        // A page holding a single open answer is always valid
        if (questions.size == 1 && questions.first().answers?.size == 1) {
            // With exactly one answer option, findLast just checks whether that option has open
            // set to true; a null open flag counts as not open.
            val openAnswers =
                questions.first().answers?.findLast { it.open == true }
            if (openAnswers != null) return true
        }
        val storedAnswers = memberSurveyRepository
            .outgoingAnswers
            .filter { answer ->
                answer.groupId == surveyQuestionGroup?.id
            }
        return storedAnswers.isNotEmpty()
    }

    private fun setUpSendButton() {
        // Taps are ignored while answers are invalid, so the grey style also acts as a disabled
        // state.
        requireView().findViewById<TextView?>(R.id.send_button)?.setOnClickListener {
            if (!validAnswers()) return@setOnClickListener
            // Only an exact match with numOfPages sends; any other page just dismisses this sheet.
            if (currentPage == numOfPages) sendAnswers()
            else tryToDismiss()
        }
    }

    /**
     * On success the summary sheet is shown before this sheet dismisses itself, and only if an
     * activity is attached; on error the flag is cleared so another tap can retry.
     */
    private fun sendAnswers() {
        if (sendingAnswersInProgress) return
        sendingAnswersInProgress = true
        memberSurveyRepository.sendSurveyAnswers(memberSurveyId = memberSurveyId).handleEmptyApiResponse(
            successCallback = {
                sendingAnswersInProgress = false
                activity?.supportFragmentManager
                    ?.let { manager ->
                        SurveySummaryBottomSheetFragment.newInstance()
                            .apply {
                                // Copies the callback reference held at the moment of sending, so
                                // a later reassignment here does not reach the summary sheet.
                                summaryDismissCallback = this@SurveyPageBottomSheetFragment
                                    .summaryDismissCallback
                            }
                            .show(manager, "n7.SurveySummary")
                    }
                tryToDismiss()
            },
            errorCallback = { error ->
                errorCallback(error)
                sendingAnswersInProgress = false
            }
        )
    }

    /**
     * Cancelling the dialog runs the same server close as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeMemberSurvey()
    }

    companion object {

        /**
         * closeSurveyBottomSheet finds sheets by this tag, so a page sheet is removed there only
         * when it was shown under this tag.
         */
        const val TAG = "n7.SurveyPage"

        private const val ARG_KEY_MEMBER_SURVEY_ID = "member_survey_id"

        private const val ARG_KEY_SURVEY_QUESTION_GROUP = "survey_question_group"

        private const val ARG_KEY_CURRENT_PAGE = "current_page"

        private const val ARG_KEY_NUM_OF_PAGES = "num_of_pages"

        /**
         * The question group is stored as a Serializable, matching the getSerializable read in the
         * surveyQuestionGroup getter.
         */
        fun newInstance(
            memberSurveyId: Long,
            surveyQuestionGroup: SurveyQuestionGroupDto,
            currentPage: Int,
            numOfPages: Int
        ) = SurveyPageBottomSheetFragment().apply {
            arguments = bundleOf(
                ARG_KEY_MEMBER_SURVEY_ID to memberSurveyId,
                ARG_KEY_SURVEY_QUESTION_GROUP to surveyQuestionGroup,
                ARG_KEY_CURRENT_PAGE to currentPage,
                ARG_KEY_NUM_OF_PAGES to numOfPages
            )
        }

    }

}
