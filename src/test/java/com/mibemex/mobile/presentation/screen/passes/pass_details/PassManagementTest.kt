/*
 * Exercises the pass details sheet reached from the profile's passes screen: freezing and
 * unfreezing, resigning and withdrawing, recreating the activity with a dialog open, and two ways
 * of paying. openPassSheet adds a new member with one pass to the stub server's state, opens that
 * member's profile and taps the pass widget. It also stores the resulting activity in the activity
 * field that sheetShowing and clickThen read, so it must run first in each test. After each action
 * a test waits, through sheetShowing, for the sheet to show the new state. Assertions then read
 * the same MemberPass object that was added to server.state, so server-side changes show up on it
 * directly.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration.CreditCardRegistrationFragment
import com.mibemex.mobile.presentation.screen.payments.TransactionSummaryFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileScreens
import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesFragment
import com.mibemex.mobile.presentation.screen.profile.text
import com.mibemex.mobile.stubs.server.MemberPass
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.przelewy24.p24lib.transfer.TransferActivity
import pl.przelewy24.p24lib.transfer.request.TrnRequestParams
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import kotlin.reflect.KClass

class PassManagementTest : ProfileScreens() {

    /**
     * Assigned by openPassSheet and replaced after recreate(); sheetShowing and clickThen use it,
     * so calling them before openPassSheet fails on the uninitialized lateinit.
     */
    private lateinit var activity: DashboardActivity

    /** A new member's only pass (Club Centrum, active and paid unless told), opened from my passes in its sheet. */
    private fun openPassSheet(status: String = "ACTIVE", payment: String = "PAID", debt: Double = 0.0, resignation: LocalDate? = null): Pair<MemberPass, PassDetailsBottomSheetFragment> {
        val member = newMember()
        val today = server.state.today()
        // Pass type 2 with status and payment status from the parameters. Its dates are taken from
        // server.state.today(): it started three months back, and the next payment falls on the
        // first of next month, e.g. a today of 15 March gives 1 April.
        val pass = MemberPass(server.state.newId(), member.id, 2, listOf(1), 1, today.minusMonths(3), status, payment,
            "CREDIT_CARD", 99.0, 29.0, debtAmount = debt, dateOfNextPayment = today.withDayOfMonth(1).plusMonths(1), resignationDate = resignation)
        // Added before the profile is opened, so the passes screen loads it together with the
        // member's other data.
        server.state.memberPasses += pass
        activity = openProfile(member)
        // Waits until the passes fragment has a widget_click view, because that view only exists
        // once the pass has loaded.
        activity.fromProfile(R.id.passes_button, ProfilePassesFragment::class) { it.requireView().findViewById<View>(R.id.widget_click) != null }
            .requireView().findViewById<View>(R.id.widget_click).performClick()
        // The condition accepts any view, so this only waits for the sheet's pass_details to be
        // shown.
        return pass to sheetShowing { true }
    }

    /**
     * Polls for a PassDetailsBottomSheetFragment whose pass_details view is shown and whose root
     * view passes the caller's state check, and returns that fragment.
     */
    private fun sheetShowing(state: (View) -> Boolean) =
        activity.await(PassDetailsBottomSheetFragment::class) { it.requireView().findViewById<View>(R.id.pass_details).isShown && state(it.requireView()) }

    /**
     * Checks only the view's own visibility flag, unlike isShown, which also requires every
     * ancestor to be visible.
     */
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Taps the button on the given fragment, then waits for a fragment of the dialog class and
     * returns its view.
     */
    private fun <F : Fragment> clickThen(button: Int, on: Fragment, dialog: KClass<F>): View {
        on.requireView().findViewById<View>(button).performClick()
        return activity.await(dialog).requireView()
    }

    @Test
    fun freezingAndUnfreezingChangeThePassOnTheServerAndInItsSheet() {
        val (pass, sheet) = openPassSheet()
        assertTrue(sheet.requireView().shows(R.id.pass_status_active_text))

        val freeze = clickThen(R.id.freeze_button, sheet, FreezeBottomSheetFragment::class)
        // The freeze dialog must quote the pass type's freeze price from the server state,
        // formatted by the Double's toString, so a price of 29.0 has to appear as "29.0 PLN".
        val price = server.state.passType(2)!!.priceDuringFreeze
        assertTrue(freeze.text(R.id.description_text_view).contains("$price PLN"))
        freeze.findViewById<View>(R.id.accept_button).performClick()
        // The status changes only after the server answers, so the test waits for the frozen label
        // before checking the server object.
        val frozen = sheetShowing { it.shows(R.id.pass_status_frozen_text) }.requireView()
        assertEquals("FREEZE", pass.status)
        assertTrue(frozen.shows(R.id.unfreeze_button))

        // Unfreezing reuses FreezeBottomSheetFragment as its confirmation, with the same accept
        // button.
        clickThen(R.id.unfreeze_button, sheet, FreezeBottomSheetFragment::class).findViewById<View>(R.id.accept_button).performClick()
        sheetShowing { it.shows(R.id.pass_status_active_text) }
        assertEquals("ACTIVE", pass.status)
    }

    @Test
    fun resigningWithAReasonAndCancellingItChangeThePassOnTheServer() {
        val (pass, sheet) = openPassSheet()
        // The sheet asks for the cancel reasons beside the pass, and shows once the pass has come.
        idle(until = { get<OkHttpClient>().dispatcher.runningCallsCount() == 0 })
        val resignation = clickThen(R.id.resignation_button, sheet, ContractResignationBottomSheetFragment::class)
        val reasons = resignation.findViewById<Spinner>(R.id.reasons_spinner)
        // The spinner must list exactly the second element of each PASS_CANCEL_REASONS pair, in
        // the server's order.
        assertEquals(server.state.dictionaries["PASS_CANCEL_REASONS"]!!.map { it.second },
            (0 until reasons.adapter.count).map { reasons.adapter.getItem(it) })
        // Selecting the second entry is expected to record reason id 2 on the pass. The 100 ms
        // advance lets the selection settle before accept is tapped.
        reasons.setSelection(1)
        advance(100)
        resignation.findViewById<View>(R.id.accept_button).performClick()
        val resigned = sheetShowing { it.shows(R.id.withdraw_resignation_button) }.requireView()
        assertEquals(2L, pass.resignationReasonId)
        // The server sets the resignation date to the pass's end date rather than to today.
        assertEquals(pass.endDate, pass.resignationDate)
        assertTrue(resigned.findViewById<View>(R.id.date_to).isShown)

        // Withdrawing goes through a ConfirmationBottomSheetFragment. Once it is accepted, the
        // withdraw button disappears and the pass's resignationDate is cleared.
        clickThen(R.id.withdraw_resignation_button, sheet, ConfirmationBottomSheetFragment::class)
            .findViewById<View>(R.id.accept_button).performClick()
        sheetShowing { !it.shows(R.id.withdraw_resignation_button) }
        assertNull(pass.resignationDate)
    }

    @Test
    fun aPassSheetOpenWhenTheScreenIsRebuiltLeavesTheAppRunning() {
        // A resignation date one month ahead makes the sheet offer withdrawal. Its confirmation
        // dialog is left open while the activity is recreated.
        val (_, sheet) = openPassSheet(resignation = server.state.today().plusMonths(1))
        clickThen(R.id.withdraw_resignation_button, sheet, ConfirmationBottomSheetFragment::class)
        activity = controller.recreate().get()
        // The test passes if restoring the sheet and its dialog does not throw and home() becomes
        // non-null again.
        idle(until = { activity.home() != null })
        assertNotNull(activity.home())
    }

    @Test
    fun aDebtIsPaidByFastTransferAndThePaidSummaryShows() {
        // An unpaid pass with a 45.0 debt; the sheet must offer to pay it as "45 PLN", without
        // decimals.
        val (_, sheet) = openPassSheet("DEBT_PROCESS", "UNPAID", 45.0)
        val pay = app.getString(R.string.profile_passes_change_pass_pay_title, "45 PLN")
        sheetShowing { it.shows(R.id.payment_button) && it.text(R.id.payment_text) == pay }

        sheet.requireView().findViewById<View>(R.id.payment_button).performClick()
        // The payment button starts the transfer activity for a result. The test idles until
        // Robolectric has recorded that start, then takes it.
        idle(until = { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val transfer = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TransferActivity::class.java.name, transfer.component!!.className)
        // The request handed to the transfer screen must carry a 32-character token.
        assertEquals(32, (transfer.getSerializableExtra("trn_request_params") as TrnRequestParams).token!!.length)

        // answerPaidForTests makes the transfer activity report paid. The finally block resets it
        // even if building the activity throws, so later tests get the default answer.
        TransferActivity.answerPaidForTests = true
        val answer = try {
            shadowOf(Robolectric.buildActivity(TransferActivity::class.java, transfer).setup().get())
        } finally {
            TransferActivity.answerPaidForTests = false
        }
        // Delivers the transfer activity's result code and data back to the dashboard as if it had
        // returned, which must lead to the paid transaction summary.
        shadowOf(activity).receiveResult(transfer, answer.resultCode, answer.resultIntent)
        val summary = activity.await(TransactionSummaryFragment::class).requireView()
        assertEquals(app.getString(R.string.voucher_paid), summary.text(R.id.header_text))
    }

    @Test
    fun anUnpaidPassIsPaidByRegisteringACardOnTheServersPage() {
        val (pass, sheet) = openPassSheet("NEW", "UNPAID")
        // A NEW, unpaid pass must show the full 99.0 as "99 PLN" to pay now.
        val pay = app.getString(R.string.profile_passes_pay_now, "99 PLN")
        sheetShowing { it.text(R.id.payment_text) == pay }
        sheet.requireView().findViewById<View>(R.id.payment_button).performClick()
        val web = activity.await(CreditCardRegistrationFragment::class).requireView().findViewById<WebView>(R.id.web_view)
        val page = shadowOf(web).lastLoadedUrl
        // The card form must be a card-registrations page on the stub server.
        assertTrue(page.startsWith("${server.baseUrl}card-registrations/"))

        // The member registers a card on the server's page, which then goes on to its result page.
        val result = (URL(page).openConnection() as HttpURLConnection).run { inputStream.close(); url.toString() }
        shadowOf(web).webViewClient.onPageFinished(web, result)
        // Gives 5000 of simulated time to work the fragment schedules after the page finishes,
        // before the summary is awaited.
        advance(5000)
        val summary = activity.await(TransactionSummaryFragment::class).requireView()
        assertEquals(app.getString(R.string.voucher_paid), summary.text(R.id.header_text))
        assertEquals("PAID", pass.paymentStatus)
        // The paid pass must point at the member's only card, which is the one just registered.
        assertEquals(pass.cardId, server.state.cardsOf(pass.memberId).single().id)
    }
}
