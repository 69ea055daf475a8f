/*
 * Checks inviting friends from the invitation tab: the referral link the app shares, the record of
 * which app the user chose, and the check on the programme rules. The shared text must contain the
 * member's referral code. The chooser's callback is fired by hand to mimic the user picking an
 * app. Each test changes member 1's MGM_PROGRAM agreement and restores it in a finally block.
 */
package com.mibemex.mobile.presentation.screen.invitation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.BottomSheetInfoFragment
import com.mibemex.mobile.presentation.screen.login.AccessTest
import com.mibemex.mobile.presentation.screen.login.tapTab
import com.mibemex.mobile.presentation.screen.login.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InvitationTest : AccessTest() {

    @Test
    fun inviteSharesTheServersReferralLinkAndRecordsTheChosenApp() {
        val maria = server.state.member(1)!!
        // add() returns false when the agreement was already there, so joinedBefore is true only
        // if the member had already joined. The finally block then removes only what this test
        // added.
        val joinedBefore = !maria.acceptedAgreements.add("MGM_PROGRAM")
        try {
            openAsReturningMember().tapTab(R.string.navigation_invitation)
            val page = await<InvitationFragment>().requireView()
            idle(until = { page.findViewById<TextView>(R.id.invitation_title).text.isNotEmpty() })
            page.click(R.id.invite_button)

            // The invite button starts an ACTION_CHOOSER intent, which wraps the real share intent
            // in EXTRA_INTENT.
            val chooser = shadowOf(screen).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(shared, shared.contains("https://members.gym.example/invitations/${maria.referralCode}"))

            // The user picks an app in the chooser, which reports the choice back.
            val callback = chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)
                ?: chooser.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
            // Sends the chooser's callback with the chosen component, as the system does once the
            // user picks an app.
            callback!!.sendIntent(app, 0,
                Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.chat", "org.example.chat.Share")), null, null)
            val prefs = app.getSharedPreferences(ShareContentReceiver.SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE)
            // The share receiver records in its shared preferences that an app was chosen.
            idle(until = { prefs.getBoolean(ShareContentReceiver.SHARED_PREFS_KEY_APP_TO_SHARE_SELECTED, false) })
            assertTrue(prefs.getBoolean(ShareContentReceiver.SHARED_PREFS_KEY_APP_TO_SHARE_SELECTED, false))

            // Back from the other app, the screen confirms the invitation went out.
            controller.pause().resume()
            // Pausing and resuming mimics the return from the other app, and the screen then shows
            // the confirmation sheet.
            await<BottomSheetInfoFragment>()
        } finally {
            if (!joinedBefore) maria.acceptedAgreements.remove("MGM_PROGRAM")
        }
    }

    @Test
    fun sharingWaitsForTheProgrammeRulesAndAcceptingThemOnTheScreenLetsTheLinkBeShared() {
        val maria = server.state.member(1)!!
        try {
            openAsReturningMember().tapTab(R.string.navigation_invitation)
            val page = await<InvitationFragment>().requireView()
            idle(until = { page.findViewById<TextView>(R.id.invitation_title).text.isNotEmpty() })
            page.click(R.id.invite_button)
            // Without the rules accepted, no chooser is started and a toast asks for them instead.
            assertNull(shadowOf(screen).nextStartedActivity)
            assertEquals(app.getString(R.string.program_rule_required), ShadowToast.getTextOfLatestToast())

            page.click(R.id.rules_check_box)
            // Once accepted, the rules checkbox is hidden and the server holds MGM_PROGRAM.
            idle(until = { page.findViewById<View>(R.id.rules_check_box).visibility == View.GONE })
            assertTrue("MGM_PROGRAM" in maria.acceptedAgreements)

            page.click(R.id.invite_button)
            val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(shared, shared.contains("https://members.gym.example/invitations/${maria.referralCode}"))
        } finally {
            // The agreement is removed so member 1 starts other tests without the programme.
            maria.acceptedAgreements.remove("MGM_PROGRAM")
        }
    }
}
