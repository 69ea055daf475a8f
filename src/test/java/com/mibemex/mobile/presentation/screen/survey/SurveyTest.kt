/*
 * Checks that answering the member's open survey in the home screen's bottom sheet reaches the
 * stub server, marking the survey ANSWERED there. It also checks that the sheet gives way to a
 * summary sheet, which closes on its next button. The test changes the server's shared survey
 * state and puts it back afterwards.
 */
package com.mibemex.mobile.presentation.screen.survey

import android.view.View
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.HomeTest
import com.mibemex.mobile.presentation.screen.dashboard.clickText
import com.mibemex.mobile.presentation.screen.dashboard.shown
import com.mibemex.mobile.presentation.screen.dashboard.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SurveyTest : HomeTest() {

    @Test
    fun answeringTheMembersOpenSurveyReachesTheServerAndClosesIt() {
        val memberId = server.state.memberByEmail(MEMBER_EMAIL)!!.id
        // Each of the member's surveys is kept with its earlier state and answers, so the finally
        // block can restore them.
        val surveys = server.state.memberSurveys.filter { it.memberId == memberId }.map { it to (it.state to it.answers) }
        // Opening every one of the member's surveys makes a sheet appear whichever survey the app
        // picks.
        surveys.forEach { (s, _) -> s.state = "OPEN" }
        try {
            val activity = openHome()
            idle(until = { activity.shown<SurveyBottomSheetFragment>()?.view?.texts()?.contains("Very good") == true })
            val sheet = activity.shown<SurveyBottomSheetFragment>()!!
            // The survey is looked up by the id in the shown sheet's arguments, so the checks
            // below apply to the survey actually answered.
            val survey = server.state.memberSurveys.first { it.id == sheet.requireArguments().getLong("member_survey_id") }
            sheet.requireView().clickText("Very good")
            sheet.requireView().findViewById<View>(R.id.send_button).performClick()
            idle(until = { activity.shown<SurveySummaryBottomSheetFragment>() != null })

            assertEquals("ANSWERED", survey.state)
            // Tapping "Very good" must have sent exactly one answer, with id 1111.
            assertEquals(listOf(1111L), survey.answers.map { (it["answerId"] as Number).toLong() })
            assertNull(activity.shown<SurveyBottomSheetFragment>())
            activity.shown<SurveySummaryBottomSheetFragment>()!!.requireView().findViewById<View>(R.id.next_button).performClick()
            idle(until = { activity.shown<SurveySummaryBottomSheetFragment>() == null })
            assertNull(activity.shown<SurveySummaryBottomSheetFragment>())
        } finally {
            // Puts back each survey's earlier state and answers, even when an assertion failed.
            surveys.forEach { (s, was) -> s.state = was.first; s.answers = was.second }
        }
    }
}
