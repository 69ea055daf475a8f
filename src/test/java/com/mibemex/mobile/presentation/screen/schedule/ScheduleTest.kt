/*
 * Exercises the schedule screen through the member dashboard. It checks today's listed classes and
 * the "already enrolled" mark, which appears only on the day of a reservation added straight to
 * the stub server's state. It also checks that leaving the schedule while its calendar collapses
 * still lands on home, and which dates a YearWeek spans.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.os.Looper
import android.view.View
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.time.YearWeek
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.stubs.server.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.WeekFields
import java.time.Duration

class ScheduleTest : ScreenTest() {

    @Test
    fun scheduleShowsTheMonthsClassesOfTheMembersClubDayByDay() {
        // A reservation on another day of this month, made outside the app.
        val day = LocalDate.now().let { if (it.dayOfMonth > 1) it.minusDays(1) else it.plusDays(3) }
        // Gives the reservation day's distance from today in days: -1 when it is yesterday, +3
        // when today is the 1st.
        val offset = day.toEpochDay() - LocalDate.now().toEpochDay()
        // The reserved class id is derived from the offset; with offset -1 it is 1000 + 6 * 10 =
        // 1060.
        val reservation = Reservation(server.state.newId(), 1, 1000 + (offset + 7) * 10, "RESERVED", server.state.now())
        // The reservation is added under the state's monitor, and the finally block removes it the
        // same way, so later tests see the original reservations.
        synchronized(server.state) { server.state.reservations += reservation }
        try {
            val activity = memberDashboard()
            activity.openSchedule()
            val today = activity.scheduleList().texts()
            assertTrue(today.toString(), today.containsAll(listOf("Yoga", "Spinning", "Zumba")))
            assertTrue(today.toString(), "Cross Training" !in today)
            val enrolled = app.getString(R.string.layout2_already_enrolled)
            // No class today may be marked enrolled, since the only added reservation lies on
            // another day.
            assertTrue(enrolled !in today)

            activity.pickDay(day, enrolled)
            // Exactly one row carries the enrolled text: the class that was reserved.
            assertEquals(1, activity.scheduleList().texts().count { it == enrolled })
        } finally {
            synchronized(server.state) { server.state.reservations -= reservation }
        }
    }

    @Test
    fun leavingTheScheduleWhileItsCalendarResizesGoesHome() {
        val activity = memberDashboard()
        activity.openSchedule()
        activity.shown<ScheduleFragment>()!!.requireView().findViewById<View>(R.id.collapseButton).performClick()
        activity.findViewById<View>(R.id.bottom_navigation_list).clickText(app.getString(R.string.navigation_home))
        // Moves the main looper's clock a second on, so delayed work started by the collapse runs
        // after the schedule was left; the dashboard must still appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { activity.shown<DashboardFragment>() != null }
    }

    @Test
    fun aWeekNumberedByWeekFieldsWithMinimalDaysHoldsItsDate() {
        // 1 January 2027 is a Friday, so under ISO numbering it lies in week 0 and the 8th in week 1.
        val week = YearWeek.ofLocalDate(LocalDate.of(2027, 1, 8), WeekFields.ISO)
        // ISO weeks begin on Monday, so the week holding the 8th runs from Monday the 4th to
        // Sunday the 10th.
        assertEquals(LocalDate.of(2027, 1, 4), week.firstDayOfWeek)
        assertEquals(LocalDate.of(2027, 1, 10), week.lastDayOfWeek)
    }
}
