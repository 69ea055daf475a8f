/*
 * Drives the dashboard activity end to end under Robolectric against the stub server, whose shared
 * state several tests change for their own case. Each test starts the activity with start(), waits
 * with idle(until = …) until the screen reaches the expected state, and then asserts. Any server
 * data a test adds is removed again in a finally block, so later tests see the state they expect.
 * Some tests rely on one step running before another: the profile tab is reached by scrolling the
 * bottom bar, and the rate test moves through two dialogs in turn.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.BenefitPartnerType
import com.mibemex.mobile.domain.apprate.RateModuleStorage
import com.mibemex.mobile.domain.apprate.RateProcedureConfig.APP_LAUNCHES_BETWEEN_RATE_PROCEDURE
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsFragment
import com.mibemex.mobile.presentation.screen.error.ErrorFragment
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import com.mibemex.mobile.presentation.screen.passes.PassesActivity
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuFragment
import com.mibemex.mobile.stubs.server.BenefitPartner
import com.mibemex.mobile.stubs.server.Offer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class DashboardShellTest : AppTest() {

    /**
     * Only looks at the activity's own fragment manager, not at child managers, so nested
     * fragments such as the menu's bottom sheet have to be looked up separately.
     */
    private inline fun <reified F> FragmentActivity.shows() = supportFragmentManager.fragments.any { it is F }

    /**
     * setup() takes the activity through create, start and resume. The default intent has no
     * extras, so the activity starts as the launcher would start it.
     */
    private fun start(intent: Intent = Intent(app, DashboardActivity::class.java)) =
        Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()

    @Test
    fun memberStartShowsTheDashboard() {
        // Logs in before the start. The guest test below starts without a session and gets the
        // MenuFragment instead of the dashboard.
        logIn()
        val member = start()
        // The wait is followed by the same check as an assertion, so if the wait ends without the
        // fragment appearing, the test fails here.
        idle(until = { member.shows<DashboardFragment>() })
        assertTrue(member.shows<DashboardFragment>())
    }

    @Test
    fun guestMenuLogsInBuysOnTheWebAndJoinsWithABenefitCard() {
        // The menu shows its benefit section only for partners the app knows by name.
        val partner = BenefitPartner(server.state.newId(), BenefitPartnerType.FIT_PROFIT.name, 4)
        // The partner is added to the shared server state before the activity starts, so the
        // menu's first load can see it. It is removed in the finally block.
        server.state.benefitPartners += partner
        try {
            val guest = start()
            idle(until = { guest.shows<MenuFragment>() })
            val menu = guest.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
            val join = menu.requireView().findViewById<View>(R.id.register_benefit_packet_button)
            // The button is polled rather than checked at once, because it only becomes visible
            // after the menu has loaded the partner data.
            idle(until = { join.visibility == View.VISIBLE })
            assertEquals(View.VISIBLE, join.visibility)

            join.performClick()
            // The bottom sheet lives in the menu's child fragment manager, which shows() does not
            // search, so it is found by its tag.
            idle(until = { menu.childFragmentManager.findFragmentByTag(BenefitsBottomSheetFragment.TAG) != null })
            assertTrue(menu.childFragmentManager.findFragmentByTag(BenefitsBottomSheetFragment.TAG) is BenefitsBottomSheetFragment)

            menu.requireView().findViewById<View>(R.id.buy_pass_button).performClick()
            // nextStartedActivity takes the intent off the queue. Buying as a guest hands off to a
            // browser with an ACTION_VIEW intent instead of opening an in-app screen.
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals("members.example", browser.data?.host)

            menu.requireView().findViewById<View>(R.id.login_button).performClick()
            idle(until = { guest.shows<LoginFragment>() })
            assertTrue(guest.shows<LoginFragment>())
        } finally {
            server.state.benefitPartners -= partner
        }
    }

    /** Starts a member's dashboard, swipes the bottom bar to its end, where the profile tab is, and taps it. */
    private fun memberOnProfileTab(): DashboardActivity {
        logIn()
        val member = start()
        idle(until = { member.shows<DashboardFragment>() })
        val tabs = member.findViewById<RecyclerView>(R.id.bottom_navigation_list)
        // The profile tab is the last adapter item. A RecyclerView only has child views for the
        // positions it has laid out, so the list is scrolled to the end first.
        tabs.scrollToPosition(tabs.adapter!!.itemCount - 1)
        val label = app.getString(R.string.navigation_profile)
        // This is a lambda so the current children are searched again on each poll, since they
        // change once the scroll is laid out.
        val profileTab = { (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.navigation_item_text).text == label } }
        idle(until = { profileTab() != null })
        profileTab()!!.performClick()
        // The logout button appearing is the signal that the profile screen has been drawn.
        idle(until = { member.findViewById<View>(R.id.logout_button) != null })
        return member
    }

    @Test
    fun profileTabShowsTheMembersProfile() {
        val member = memberOnProfileTab()
        val name = { member.findViewById<TextView>(R.id.name)?.text?.toString() }
        // The stub server holds a member for MEMBER_EMAIL, so the !! does not fail here.
        val maria = server.state.memberByEmail(MEMBER_EMAIL)!!
        idle(until = { name() == "${maria.name} ${maria.surname}" })
        assertEquals("${maria.name} ${maria.surname}", name())
        assertTrue(member.shows<ProfileFragment>())
        // Opening the profile tab replaces the dashboard fragment rather than stacking on top of
        // it.
        assertTrue(!member.shows<DashboardFragment>())
    }

    @Test
    fun logoutStartsTheShellAgainOnTheLoginScreen() {
        val member = memberOnProfileTab()
        member.findViewById<View>(R.id.logout_button).performClick()
        idle(until = { shadowOf(app).peekNextStartedActivity() != null })

        val again = start(shadowOf(app).nextStartedActivity)
        idle(until = { again.shows<LoginFragment>() })
        assertTrue(again.shows<LoginFragment>())
        assertTrue(!again.shows<MenuFragment>())
        // After logout the session no longer holds auth data.
        assertNull(userSession.authData)
    }

    @Test
    fun inboxDeepLinkPushOpensTheMessageAndMarksItRead() {
        logIn()
        // The member's last message is forced to UNREAD first, so a change to READ proves the app
        // itself marked it.
        val message = server.state.inbox.last { it.memberId == 1L }.apply { status = "UNREAD" }
        // The extras copy a push notification's payload: the type DEEP_LINK and an inbox link
        // carrying the message id.
        val member = start(Intent(app, DashboardActivity::class.java)
            .putExtra("type", "DEEP_LINK")
            .putExtra("deepLink", "https://app.deeplink.example/inbox?messageId=${message.id}"))

        // Waits for both effects: the detail screen opening and the server recording the read.
        idle(until = { message.status == "READ" && member.shows<InboxDetailsFragment>() })
        assertTrue(member.shows<InboxDetailsFragment>())
        assertEquals("READ", message.status)
    }

    @Test
    fun failedCallShowsTheErrorScreenAndRetryReloads() {
        // An offer of a pass type the server does not know makes its offers call fail with 500.
        val broken = Offer("BROKEN", -1, "Broken", "", null, false)
        // Adding the broken offer makes the offers call fail. Removing it in the finally block at
        // 145 happens before the retry click at 148, so the reload succeeds.
        server.state.offers += broken
        // Built directly instead of through start(), because the error comes from the passes
        // screen.
        val passes = Robolectric.buildActivity(PassesActivity::class.java).setup().get()
        val error = { passes.supportFragmentManager.findFragmentByTag(ErrorFragment.TAG) }
        try {
            idle(until = { error()?.view != null })
            assertEquals(app.getString(R.string.get_offers_error_message),
                error()!!.requireView().findViewById<TextView>(R.id.error_message_text_view).text.toString())
        } finally {
            server.state.offers -= broken
        }

        error()!!.requireView().findViewById<View>(R.id.main_action_button).performClick()
        // A successful reload removes the error fragment.
        idle(until = { error() == null })
        assertNull(error())
        val offers = passes.findViewById<RecyclerView>(R.id.recycler_view)
        // After the retry, the list shows exactly the server's offers, with the broken one already
        // gone.
        assertEquals(server.state.offers.size, offers.adapter!!.itemCount)
    }

    @Test
    fun ratePromptAppearsAfterTheConfiguredColdStartsAndStoresTheAnswer() {
        val storage = get<RateModuleStorage>()
        storage.setAppProcedureAlreadyHandled(false)
        storage.setShowMainRateDirectly(false)
        storage.setAppLaunchCounter(APP_LAUNCHES_BETWEEN_RATE_PROCEDURE - 1)
        logIn()
        val member = start()
        idle(until = { member.shows<DashboardFragment>() })
        assertEquals(APP_LAUNCHES_BETWEEN_RATE_PROCEDURE, storage.getAppLaunchCount())

        // The pre-rate dialog is posted with a delay, so the main looper's clock is moved forward
        // three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val preRate = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.app_rate_encourage_title), shadowOf(preRate).title.toString())
        // The positive answer resets the launch counter to 0 and replaces the dialog with the main
        // rate dialog. The wait ends once the latest dialog is a different one.
        preRate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(until = { ShadowAlertDialog.getLatestAlertDialog() != preRate })
        assertEquals(0, storage.getAppLaunchCount())

        val mainRate = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.app_rate_main_dialog_title), shadowOf(mainRate).title.toString())
        // The neutral button asks for the main dialog to be shown directly next time, and the
        // storage records this.
        mainRate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle(until = { storage.getShouldShowMainRateDirectly() })
        assertTrue(storage.getShouldShowMainRateDirectly())
        // The flag is reset because the storage is shared with later tests.
        storage.setShowMainRateDirectly(false)
    }
}
