package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.R
import com.mibemex.mobile.stubs.server.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate

class ScheduleTest : ScreenTest() {

    @Test
    fun scheduleShowsTheMonthsClassesOfTheMembersClubDayByDay() {
        // A reservation on another day of this month, made outside the app.
        val day = LocalDate.now().let { if (it.dayOfMonth > 1) it.minusDays(1) else it.plusDays(3) }
        val offset = day.toEpochDay() - LocalDate.now().toEpochDay()
        val reservation = Reservation(server.state.newId(), 1, 1000 + (offset + 7) * 10, "RESERVED", server.state.now())
        synchronized(server.state) { server.state.reservations += reservation }
        try {
            val activity = memberDashboard()
            activity.openSchedule()
            val today = activity.scheduleList().texts()
            assertTrue(today.toString(), today.containsAll(listOf("Yoga", "Spinning", "Zumba")))
            assertTrue(today.toString(), "Cross Training" !in today)
            val enrolled = app.getString(R.string.layout2_already_enrolled)
            assertTrue(enrolled !in today)

            activity.pickDay(day, enrolled)
            assertEquals(1, activity.scheduleList().texts().count { it == enrolled })
        } finally {
            synchronized(server.state) { server.state.reservations -= reservation }
        }
    }
}
