/*
 * Drives the club entrance flow from the home screen against the stub server. enter clears the
 * member's device id on the server, opens home, taps the entrance button and confirms the
 * explanation dialog. Each test then checks that the server's device id equals the one kept in
 * Preferences. Each test restores the fields it touched in finally, so later tests see the seed
 * state. One test matches the QR content to the server's token, scans it at a gate and waits for
 * the granted dialog. The other expects the error screen for a member without an active pass.
 */
package com.mibemex.mobile.presentation.screen.club_entrance

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.HomeTest
import com.mibemex.mobile.presentation.screen.dashboard.shown
import com.mibemex.mobile.presentation.screen.dashboard.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.shadows.ShadowDialog
import java.time.Instant

class ClubEntranceTest : HomeTest() {

    /** The member taps the entrance button on the home screen and confirms the explanation. */
    private fun enter(email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD): DashboardActivity {
        // The id is cleared first so the flow has to store a device id again, which the tests
        // compare with Preferences afterwards.
        server.state.memberByEmail(email)!!.mobileDeviceId = null
        val activity = openHome(email, password)
        activity.home()!!.requireView().findViewById<View>(R.id.enter_qr_button).performClick()
        // The wait holds until the latest dialog is a MaterialDialog, so the positive click lands
        // on the explanation dialog and not on some other dialog.
        idle(until = { ShadowDialog.getLatestDialog() is MaterialDialog })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        return activity
    }

    /** The bitmap Glide put into the QR image (the end of its cross-fade). */
    private fun ImageView.bitmap() = (drawable as? TransitionDrawable)?.let { (it.getDrawable(it.numberOfLayers - 1) as? BitmapDrawable)?.bitmap }

    @Test
    fun qrCodeIsDrawnFromTheServersTokenAndTheGateResultShows() {
        val member = server.state.memberByEmail(MEMBER_EMAIL)!!
        // The entry list and device id are kept so finally can take the server back to them.
        val entries = server.state.entriesOf(member.id)
        val device = member.mobileDeviceId
        try {
            val activity = enter()
            idle(until = { activity.shown<ClubEntranceFragment>()?.view?.findViewById<ImageView>(R.id.qr_code_image)?.bitmap() != null })
            advance(300)
            val fragment = activity.shown<ClubEntranceFragment>()!!
            assertTrue(fragment.requireView().findViewById<ImageView>(R.id.qr_code_image).isShown)
            assertEquals(get<Preferences>().mobileDeviceId, member.mobileDeviceId)
            val viewModel: ClubEntranceViewModel by dependencies.on(fragment).instance()
            val content = viewModel.entranceQrContent
            val now = Instant.now()
            // The content is accepted if it equals the server's token for now or for one validity
            // window earlier, so a window that turned between drawing and checking still passes.
            // The content itself is the failure message.
            assertTrue(content, content in listOf(now, now.minusSeconds(server.state.qrValiditySeconds.toLong())).map { server.state.qrContentFor(member.id, it) })

            // The scan is made directly on the server state for club 1. It must grant access and
            // add exactly one entry for the member, which is checked below.
            assertEquals("GRANTED_ACCESS", server.state.scanAtGate(content, clubId = 1))
            advance(3_000)
            val granted = app.getString(R.string.valid_qr_code)
            idle(until = { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.view?.texts()?.contains(granted) == true })
            assertTrue((ShadowDialog.getLatestDialog() as MaterialDialog).view.texts().contains(granted))
            assertEquals(entries.size + 1, server.state.entriesOf(member.id).size)
        } finally {
            // Only entries added during this test are removed, and those present at its start
            // stay, so the entry count is back to the seed for later tests.
            server.state.entries.removeAll { it.memberId == member.id && it !in entries }
            member.mobileDeviceId = device
        }
    }

    @Test
    fun memberWithoutAnActivePassGetsTheEntranceErrorScreen() {
        // This is the member the test expects to have no active pass; !! fails at once if the seed
        // lacks it.
        val member = server.state.memberByEmail("second@example.com")!!
        val device = member.mobileDeviceId
        try {
            val activity = enter(member.email, member.password)
            idle(until = { activity.shown<ClubEntranceErrorFragment>() != null })
            val error = activity.shown<ClubEntranceErrorFragment>()!!.requireView()
            assertEquals(app.getString(R.string.no_active_pass), error.findViewById<TextView>(R.id.sub_header_text).text.toString())
            assertEquals(get<Preferences>().mobileDeviceId, member.mobileDeviceId)
        } finally {
            member.mobileDeviceId = device
        }
    }
}
