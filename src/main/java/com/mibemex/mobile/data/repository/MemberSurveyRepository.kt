/*
 * Keeps in-memory state for member surveys: which survey ids still need showing, the answers
 * picked for the current survey, and a flag that blocks showing surveys. Network calls go through
 * the Api and come back as LiveData of Resource. getSurvey empties the answer list before a survey
 * loads, so each survey starts with no answers. The save methods first drop older entries for the
 * same group or option and then append the new one. sendSurveyAnswers posts a snapshot of that
 * list and empties it only when the call succeeds.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.surveys.AnswerType
import com.mibemex.mobile.data.api.model.surveys.OutgoingAnswerDto
import com.mibemex.mobile.data.api.model.surveys.SurveyDto
import com.mibemex.mobile.data.api.request.SurveyAnswersRequestDto
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.entity.survey.Answer
import com.mibemex.mobile.data.entity.survey.OpenAnswer
import com.mibemex.mobile.data.entity.survey.PointAnswer
import com.mibemex.mobile.domain.livedata.utils.map

class MemberSurveyRepository(private val api: Api) {

    private var _showingSurveysBlocked = false
    /**
     * Survey ids waiting to be shown. Being a set, repeated ids collapse. An id leaves only
     * through removeSurveyToShowId or a failed getSurvey.
     */
    private var _surveyToShowIds = mutableSetOf<Long>()
    /**
     * Answers for the survey being filled in. getSurvey empties it, and so does a successful
     * sendSurveyAnswers.
     */
    private val _outgoingAnswers = mutableListOf<OutgoingAnswerDto>()

    /**
     * Returns the backing set typed as read-only, so later changes to it show through this
     * property.
     */
    val surveyToShowIds: Set<Long>
        get() = _surveyToShowIds

    val outgoingAnswers: List<OutgoingAnswerDto>
        get() = _outgoingAnswers

    val showingSurveysBlocked
        get() = _showingSurveysBlocked

    fun saveSurveyToDownloadId(surveyId: Long) {
        _surveyToShowIds.add(surveyId)
    }

    fun getSurveysToDownloadIds(): LiveData<Resource<List<Long>>> =
        api.getMemberSurveysIds().createLiveData()

    fun saveSurveyToDownloadIds(surveyIds: List<Long>) {
        _surveyToShowIds.addAll(surveyIds)
    }

    /**
     * On error the id leaves the show set. On success the inner survey is copied with the
     * wrapper's id, so a response with id 7 yields a survey with id 7.
     */
    fun getSurvey(memberSurveyId: Long): LiveData<Resource<SurveyDto>> {
        _outgoingAnswers.clear()
        return api.getMemberSurvey(memberSurveyId).createLiveData()
            .map {
                if (it.error != null)
                    _surveyToShowIds.remove(memberSurveyId)
                Resource(error = it.error, data = it.data?.survey?.copy(id = it.data.id))
            }
    }

    fun savePointAnswer(answer: PointAnswer, groupId: Long?) {
        // Saving the same answer again in the same group replaces its entry instead of adding a
        // second one. A null groupId matches only null.
        _outgoingAnswers.removeAll { it.groupId == groupId && it.answerId == answer.id }
        _outgoingAnswers.add(
            OutgoingAnswerDto(
                type = AnswerType.POINT.name,
                answerId = answer.id,
                groupId = groupId,
                points = answer.points
            )
        )
    }

    fun removePointAnswer(points: Int) {
        // Removes only the most recently added entry whose points equal the argument, whatever its
        // group or answer id.
        _outgoingAnswers.findLast { it.points == points }?.let { _outgoingAnswers.remove(it) }
    }

    fun saveTextAnswer(answer: Answer, groupId: Long?) {
        // Drops every entry in this group that has non-blank text, so repeated calls leave one
        // text entry per group.
        _outgoingAnswers.removeAll {
            it.groupId == groupId &&
                    it.text.isNullOrBlank().not()
        }
        _outgoingAnswers.add(
            OutgoingAnswerDto(
                type = AnswerType.SINGLE.name,
                answerId = answer.id,
                groupId = groupId,
                text = answer.text
            )
        )
    }

    fun removeTextAnswer(text: String) {
        _outgoingAnswers.findLast { it.text == text }?.let { _outgoingAnswers.remove(it) }
    }

    fun saveMultipleAnswers(answers: List<Answer>, groupId: Long?) {
        val answersIds = answers.map { it.id }
        _outgoingAnswers.removeAll {
            // Drops an earlier MULTIPLE entry of the group when either id list contains the other,
            // e.g. stored [1,2] against options [1,2,3]. A null answerIds counts as empty, so such
            // an entry is always dropped.
            if (it.groupId == groupId && it.type == AnswerType.MULTIPLE.name) {
                val itAnswersIds = it.answerIds.orEmpty()
                itAnswersIds.containsAll(answersIds) || answersIds.containsAll(itAnswersIds)
            } else false
        }

        // Only checked ids are kept. With none checked nothing is added, so unchecking every box
        // leaves the group with no entry.
        OutgoingAnswerDto(
            type = AnswerType.MULTIPLE.name,
            groupId = groupId,
            answerIds = answers.filter { it.checked }.map { it.id }
        ).also { if (it.answerIds.isNullOrEmpty().not()) _outgoingAnswers.add(it) }
    }

    fun saveSingleAnswer(answers: List<Answer>, groupId: Long?) {
        val answersIds = answers.map { it.id }
        // Clears entries for all offered options in this group, then adds the first checked one.
        // Each call therefore leaves at most one of them.
        _outgoingAnswers.removeAll { answersIds.contains(it.answerId) && it.groupId == groupId }
        answers
            .firstOrNull { it.checked }
            ?.let {
                OutgoingAnswerDto(
                    type = AnswerType.SINGLE.name,
                    answerId = it.id,
                    groupId = groupId
                )
            }?.let { _outgoingAnswers.add(it) }
    }

    fun saveOpenAnswer(answer: OpenAnswer, groupId: Long?) {
        _outgoingAnswers.remove(OutgoingAnswerDto(answerId = answer.id))
        // Blank text adds nothing.
        if (answer.text.isBlank().not())
            _outgoingAnswers.add(
                // the open answer's text goes into the fifth constructor parameter
                OutgoingAnswerDto(
                    AnswerType.CUSTOM.name,
                    answer.id,
                    null,
                    null,
                    answer.text,
                    groupId = groupId
                )
            )
    }

    fun closeMemberSurvey(memberSurveyId: Long): LiveData<Resource<Void>> =
        api.closeMemberSurvey(memberSurveyId).createLiveData()

    /**
     * The request body holds a copy of the list, so answers saved while it runs don't change it.
     * Failure keeps the answers for a retry.
     */
    fun sendSurveyAnswers(memberSurveyId: Long): LiveData<Resource<Void>> =
        api.sendSurveyAnswers(
            memberSurveyId,
            SurveyAnswersRequestDto(_outgoingAnswers.toList())
        ).createLiveData().map {
            if (it.error == null)
                _outgoingAnswers.clear()
            it
        }

    fun removeSurveyToShowId(id: Long) {
        _surveyToShowIds.remove(id)
    }

    /**
     * The flag only ever turns on here; nothing in this class turns it off.
     */
    fun blockShowingSurveys() {
        _showingSurveysBlocked = true
    }
}
