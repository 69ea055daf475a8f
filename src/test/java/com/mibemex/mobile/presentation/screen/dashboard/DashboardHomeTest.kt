/*
 * Checks the dashboard home and the screens reached from it against the stub server's seeded
 * member. member looks the member up again on every read. Each test that changes server data keeps
 * the old value and puts it back in finally, so later tests see the seed. The data touched is the
 * notice's dismissed flag, reservations, debt amount and entry pin. Covered are the widgets, a
 * refresh after a swapped booking, a link widget, the debt sheet before entrance, the PIN dialog,
 * the statistics counters, and the yearly summary pager with its share intent.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.statistics.StatisticsFragment
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesFragment
import com.mibemex.mobile.stubs.server.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class DashboardHomeTest : HomeTest() {

    private val member get() = server.state.memberByEmail(MEMBER_EMAIL)!!

    @Test
    fun homeShowsTheMembersWidgetsAndClosingTheNoticeReachesTheServer() {
        // The notice is set to not dismissed first, so the widget must show it whatever earlier
        // tests left.
        val notice = server.state.notices.first { it.memberId == member.id }.apply { dismissed = false }
        try {
            val widgets = openHome().home()!!.requireView().findViewById<View>(R.id.widgets_view_container)
            val texts = widgets.texts()
            assertTrue(texts.toString(), texts.any { it.contains(member.name) })
            val pass = server.state.activePassesOf(member.id).first()
            assertTrue(texts.toString(), server.state.passType(pass.passTypeId)!!.name in texts)
            assertTrue(texts.toString(), texts.any { it.startsWith(notice.title) })
            // The expected next class is the soonest group class after the server's now among the
            // member's RESERVED reservations. !! fails if there is none.
            val nextClass = server.state.reservationsOf(member.id).filter { it.status == "RESERVED" }
                .mapNotNull { server.state.groupClass(it.classId) }.filter { it.start.isAfter(server.state.now()) }.minByOrNull { it.start }!!
            assertTrue(texts.toString(), nextClass.name in texts)

            // Hidden close icons are skipped; the first shown one is clicked.
            widgets.allViews().first { it.id == R.id.close_icon && it.isShown }.performClick()
            // The wait ends when the server has recorded the dismissal, and the widget must then
            // no longer show the notice title.
            idle(until = { notice.dismissed })
            assertTrue(notice.dismissed)
            assertTrue(widgets.texts().none { it.startsWith(notice.title) })
        } finally {
            notice.dismissed = false
        }
    }

    @Test
    fun aBookedClassSwappedForAnotherShowsOnTheNextRefresh() {
        // The seeded yoga booking, class 1081, is cancelled and a new booking for class 1083 is
        // added, so after a refresh Pilates must show and Yoga must not.
        val yoga = server.state.reservationFor(member.id, 1081)!!
        val pilates = Reservation(server.state.newId(), member.id, 1083, "RESERVED", server.state.now())
        val activity = openHome()
        val texts = { activity.home()!!.requireView().findViewById<View>(R.id.widgets_view_container).texts() }
        assertTrue(texts().toString(), "Yoga" in texts())
        // Both changes are made inside one lock on server.state, and finally undoes them under the
        // same lock.
        synchronized(server.state) { yoga.status = "CANCELED"; server.state.reservations += pilates }
        try {
            activity.refreshDashboard()
            idle(until = { "Pilates" in texts() })
            assertTrue(texts().toString(), "Pilates" in texts() && "Yoga" !in texts())
        } finally {
            synchronized(server.state) { yoga.status = "RESERVED"; server.state.reservations -= pilates }
        }
    }

    @Test
    fun theLinkWidgetsShowAndOneLeadsWhereItsLinkPoints() {
        val activity = openHome()
        val widgets = activity.home()!!.requireView().findViewById<View>(R.id.widgets_view_container)
        // All four link labels must be among the widget texts.
        assertTrue(widgets.texts().toString(), widgets.texts().containsAll(listOf("Read it", "Your passes", "Invite a friend", "Club rules")))

        widgets.clickText("Your passes")
        idle(until = { activity.shown<ProfilePassesFragment>() != null })
        assertNotNull(activity.shown<ProfilePassesFragment>())
    }

    @Test
    fun aDebtShowsTheNoticeBeforeTheEntrance() {
        val pass = server.state.activePassesOf(member.id).first()
        val debt = pass.debtAmount
        // A known debt is set so the sheet's message can be matched.
        pass.debtAmount = 57.5
        try {
            val activity = openHome()
            activity.home()!!.requireView().findViewById<View>(R.id.enter_qr_button).performClick()
            idle(until = { activity.shown<DebtBottomSheet>() != null })
            val message = activity.shown<DebtBottomSheet>()!!.requireView().findViewById<TextView>(R.id.message_text_view).text
            // The expected text is formatted with two decimals in the default locale, such as
            // "57.50" or "57,50", and must appear in the message.
            assertTrue(message.toString(), message.contains("%.2f".format(57.5)))
        } finally {
            pass.debtAmount = debt
        }
    }

    @Test
    fun profilePinButtonShowsTheServersPin() {
        val pin = member.entryPin
        // The pin is set to a known value so the dialog text can be compared with it.
        member.entryPin = "4821"
        try {
            val activity = openHome()
            activity.findViewById<View>(R.id.bottom_navigation_list).clickText(app.getString(R.string.navigation_profile))
            idle(until = { activity.shown<ProfileFragment>() != null })
            activity.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.entry_pin_button).performClick()
            idle(until = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.pin_text) != null })
            assertEquals("4821", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.pin_text).text.toString())
        } finally {
            member.entryPin = pin
        }
    }

    @Test
    fun statisticsShowTheMembersNumbers() {
        val activity = openHome()
        activity.home()!!.requireView().findViewById<View>(R.id.summary_btn).performClick()
        idle(until = { (activity.shown<StatisticsFragment>()?.view?.texts()?.size ?: 0) > 10 })
        val view = activity.shown<StatisticsFragment>()!!.requireView()
        // The statistics counters must equal the server counts of PRESENCE reservations and of
        // PRESENCE personal trainings for the member.
        val attended = server.state.reservationsOf(member.id).count { it.status == "PRESENCE" }
        val completed = server.state.personalTrainings.count { it.memberId == member.id && it.status == "PRESENCE" }
        assertEquals(attended.toString(), view.findViewById<TextView>(R.id.top_counter_value).text.toString())
        assertEquals(completed.toString(), view.findViewById<TextView>(R.id.pt_top_counter_value).text.toString())
    }

    @Test
    fun yearlySummaryPagesAndSharesAnImageThroughTheFileProvider() {
        val activity = openHome()
        activity.home()!!.requireView().findViewById<View>(R.id.summarization_button).performClick()
        idle(until = { activity.shown<YearlySummaryWrapFragment>() != null })
        val wrap = activity.shown<YearlySummaryWrapFragment>()!!.requireView()
        val pager = wrap.findViewById<ViewPager>(R.id.banner_view_pager)
        // The clock is moved forward twice, and the pager must then stand on page 2.
        advance(15_100)
        advance(15_100)
        idle(until = { pager.currentItem == 2 })
        assertEquals(2, pager.currentItem)
        // Entries are counted over the last 365 days from the server's now, and that count must
        // appear among the summary texts.
        val entries = server.state.entriesOf(member.id).count { it.enteredAt.isAfter(server.state.now().minusDays(365)) }
        assertTrue(wrap.texts().toString(), entries.toString() in wrap.texts())

        wrap.findViewById<View>(R.id.share_button).performClick()
        // Sharing must start a chooser wrapping an ACTION_SEND intent.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.mibemex.mobile.android.fileprovider", uri.authority)
        // The shared uri is a content uri of the app's file provider, and a non-empty file named
        // by its last segment must exist in the app's external pictures directory.
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!).length() > 0)
    }
}
