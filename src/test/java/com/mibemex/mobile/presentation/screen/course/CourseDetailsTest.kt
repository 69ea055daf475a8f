/*
 * Exercises the group class and personal training details screens, opened from tomorrow's
 * schedule, against the stub server and the DeviceCalendar provider. Before each test the
 * provider's event list is emptied, the provider is registered under the calendar authority, and
 * calendar read and write permissions are granted. A reservation is therefore expected to add an
 * event there and a cancel to remove it. Tests that alter server data, such as an extra
 * reservation or a blocked flag, undo it in finally. The cases are reserving and cancelling,
 * leaving a seeded booking, a class that fills up, a blocked class, and a trainer's slot.
 */
package com.mibemex.mobile.presentation.screen.course

import android.Manifest
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.course.personal.PersonalCourseDetailsFragment
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.error.BlockedClassFragment
import com.mibemex.mobile.presentation.screen.schedule.ScreenTest
import com.mibemex.mobile.presentation.screen.schedule.clickText
import com.mibemex.mobile.presentation.screen.schedule.shown
import com.mibemex.mobile.presentation.screen.schedule.texts
import com.mibemex.mobile.stubs.server.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate

class CourseDetailsTest : ScreenTest() {

    /**
     * Member id used in every server lookup below.
     */
    private val member = 1L
    private val zumba = 1080L       // tomorrow, 20 places
    private val spinning = 1084L    // tomorrow, 2 places, one taken
    private val yoga = 1081L        // tomorrow, booked by the member in the seed

    @Before
    fun deviceCalendar() {
        // events lives in the companion object and outlives a test, so it must be emptied here.
        // Otherwise the single() and isEmpty checks would see events from earlier tests.
        DeviceCalendar.events.clear()
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    /** Opens tomorrow's class [name] from the schedule and waits for its details. */
    private fun openTomorrows(name: String): DashboardActivity = memberDashboard().apply {
        openSchedule()
        pickDay(LocalDate.now().plusDays(1), name)
        scheduleList().clickText(name)
        // Waiting for the sign up label means the details have loaded for a class the member has
        // not booked.
        waitFor { shown<CourseDetailsFragment>()?.view?.texts()?.contains(getString(R.string.sign_up)) == true }
    }

    private fun DashboardActivity.details(): View = shown<CourseDetailsFragment>()!!.requireView()
    /**
     * Read as plain text. The tests look for "free/20" in it, for example "20/20" before reserving
     * and "19/20" after.
     */
    private fun DashboardActivity.places() = details().findViewById<TextView>(R.id.vacanacies_count_label).text.toString()

    @Test
    fun reservingEndsDoneTakesAPlaceAndWritesTheCalendarEventCancellingGivesItBack() {
        // The free count is read before anything changes, so the reservation and the cancel can be
        // checked as free minus one and back to free.
        val free = server.state.freePlaces(zumba)
        val activity = openTomorrows("Zumba")
        assertTrue(activity.places(), activity.places().contains("$free/20"))

        activity.details().clickText(app.getString(R.string.sign_up))
        waitFor { activity.details().texts().contains(app.getString(R.string.class_details_button_leave)) }
        // This object is kept and read again after the cancel: its status is expected to become
        // CANCELED in place rather than the reservation being removed.
        val reservation = server.state.reservationFor(member, zumba)!!
        assertEquals("RESERVED", reservation.status)
        assertEquals(free - 1, server.state.freePlaces(zumba))
        waitFor { activity.places().contains("${free - 1}/20") }
        // The calendar is written off the main thread.
        waitFor { DeviceCalendar.events.isNotEmpty() }
        val event = DeviceCalendar.events.single()
        assertEquals("Zumba", event.getAsString(CalendarContract.Events.TITLE))
        // The event's custom app uri ends with the reservation id. DeviceCalendar.delete matches
        // on that uri, so the cancel can find this event.
        assertTrue(event.getAsString(CalendarContract.Events.CUSTOM_APP_URI).endsWith("/${reservation.id}"))

        activity.details().clickText(app.getString(R.string.class_details_button_leave))
        // Confirms the leave dialog through its agree button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_button).performClick()
        waitFor { activity.details().texts().contains(app.getString(R.string.sign_up)) }
        assertEquals("CANCELED", reservation.status)
        assertEquals(free, server.state.freePlaces(zumba))
        waitFor { DeviceCalendar.events.isEmpty() }
    }

    @Test
    fun aClassBookedBeforeTheDetailsOpenedIsLeft() {
        val booked = server.state.reservationFor(member, yoga)!!
        val leave = app.getString(R.string.class_details_button_leave)
        val activity = memberDashboard().apply { openSchedule(); pickDay(LocalDate.now().plusDays(1), "Yoga") }
        activity.scheduleList().clickText("Yoga")
        // A class the member already booked opens with the leave label instead of sign up.
        waitFor { activity.shown<CourseDetailsFragment>()?.view?.texts()?.contains(leave) == true }

        activity.details().clickText(leave)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_button).performClick()
        waitFor { activity.details().texts().contains(app.getString(R.string.sign_up)) }
        assertEquals("CANCELED", booked.status)
    }

    @Test
    fun aClassThatFillsUpMeanwhileIsRefused() {
        val activity = openTomorrows("Spinning")
        // Someone else takes the last place while the member reads the details.
        val other = Reservation(server.state.newId(), 2, spinning, "RESERVED", server.state.now())
        // The list is changed inside a lock on server.state, and finally restores it under the
        // same lock.
        synchronized(server.state) { server.state.reservations += other }
        try {
            activity.details().clickText(app.getString(R.string.sign_up))
            waitFor { activity.details().texts().contains(app.getString(R.string.class_details_no_vacancies)) }
            // A refused sign up must create no reservation for the member and write no calendar
            // event.
            assertNull(server.state.reservationFor(member, spinning))
            assertTrue(DeviceCalendar.events.isEmpty())
        } finally {
            synchronized(server.state) { server.state.reservations -= other }
        }
    }

    @Test
    fun aBlockedClassShowsTheBlockedScreen() {
        val activity = openTomorrows("Zumba")
        // The block is set after the details showed sign up, so it is only met when the server
        // handles the sign up.
        server.state.groupClass(zumba)!!.blocked = true
        try {
            activity.details().clickText(app.getString(R.string.sign_up))
            waitFor { activity.shown<BlockedClassFragment>() != null }
            assertTrue(activity.shown<BlockedClassFragment>()!!.requireView().texts()
                .contains(app.getString(R.string.blocked_course_info_message)))
            assertNull(server.state.reservationFor(member, zumba))
        } finally {
            server.state.groupClass(zumba)!!.blocked = false
        }
    }

    @Test
    fun bookingATrainersSlotReachesTheServerAndLeavingFreesIt() {
        val available = app.getString(R.string.layout2_personal_training_available)
        // A trainer's free slot is listed in tomorrow's schedule under the available label, and
        // the test opens it through that label.
        val activity = memberDashboard().apply { openSchedule(); pickDay(LocalDate.now().plusDays(1), available) }
        activity.scheduleList().clickText(available)
        val details = { activity.shown<PersonalCourseDetailsFragment>()?.view }
        waitFor { details()?.texts()?.contains("Anna Nowak - 4 trainings") == true }

        val enroll = app.getString(R.string.training_package_enroll_button_text)
        details()!!.clickText(enroll)
        val leave = app.getString(R.string.personal_course_leave_button_label)
        waitFor { leave in details()!!.texts() }
        // The member's last personal training is the one this enrolment just created.
        val training = server.state.personalTrainings.last { it.memberId == member }
        val slot = server.state.appointment(training.appointmentId)!!
        assertEquals("ASSIGNED", training.status)
        assertEquals(LocalDate.now().plusDays(1).toString(), slot.start.toLocalDate().toString())
        assertEquals(training.id, slot.trainingId)
        // The calendar event for a personal training is titled with the trainer's name.
        assertEquals("Anna Nowak", DeviceCalendar.events.single().getAsString(CalendarContract.Events.TITLE))

        details()!!.clickText(leave)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_button).performClick()
        // Status, enroll label and leave label can change at different moments, so the wait holds
        // until all three show the left state.
        waitFor { training.status != "ASSIGNED" && enroll in details()!!.texts() && leave !in details()!!.texts() }
        assertEquals("CANCELED_BY_MEMBER", training.status)
        // Leaving must free the slot by clearing its training id.
        assertNull(slot.trainingId)
        assertTrue(DeviceCalendar.events.isEmpty())
    }
}
