/*
 * Pays through the payment methods screen against the stub server. Cases: a saved card and a new
 * card for a pass bought in the wizard, a fast transfer for a donation from the dashboard basket,
 * and changing an existing pass's method. Each test builds its purchase with the PurchaseFlowTest
 * helpers, taps a row in the methods list, and completes any outside step by hand. It then checks
 * the summary texts and the server's orders, passes, products or cards. The transfer screen is run
 * directly, and TransferActivity.answerPaidForTests decides whether it reports paid.
 */
package com.mibemex.mobile.presentation.screen.payments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.passes.PurchaseFlowTest
import com.mibemex.mobile.presentation.screen.payments.card_registration.CardRegistrationFragment
import com.mibemex.mobile.presentation.screen.payments.change_payment_method.ChangePaymentMethodSelectionFragment
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsFragment
import com.mibemex.mobile.stubs.server.MemberPass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.przelewy24.p24lib.transfer.TransferActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

class PaymentsTest : PurchaseFlowTest() {

    /**
     * Returns the summary's header and info texts in that order, so index 0 is always the header.
     */
    private fun summaryTexts(activity: FragmentActivity): List<String> {
        val summary = await("summary") { activity.screen<TransactionSummaryFragment>() }
        return listOf(R.id.header_text, R.id.info_text).map { summary.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun savedCardPaysThePassOrder() {
        val wizard = buyPassToBasket()
        val methods = payInBasket(wizard, app.getString(R.string.cyclic_payment))
        // Tapping the saved card's masked row completes the payment. The pass must end up holding
        // card 6101.
        click("card 6101") { methods.row(R.id.payment_methods_list, "**** **** **** 4242") }

        assertEquals(app.getString(R.string.voucher_paid), summaryTexts(wizard)[0])
        // The purchase appends its order to the server's list, so the last entry is this test's
        // order.
        val order = server.state.orders.last()
        assertEquals("PAID", order.status)
        // single fails unless exactly one of member 1's passes belongs to this order.
        val pass = server.state.passesOf(1).single { it.id == order.memberPassId }
        assertEquals("PAID", pass.paymentStatus)
        assertEquals(6101L, pass.cardId)
    }

    /** A member puts the one-time foundation donation (product 303) in the dashboard basket and goes to pay. */
    private fun payForDonationFromTheDashboardBasket(): Pair<DashboardActivity, View> {
        val dashboard = openDashboard()
        // A one-time offer for product 303 is built in the test and passed under the product_offer
        // key, so the shop list is skipped.
        val offer = ProductOffer(303, name = "Kids foundation donation", gross = 10f, cyclic = false, productType = "FOUNDATION")
        get<ViewRouter>().showProductDetailsFragment(Bundle().apply { putParcelable("product_offer", offer) })
        val details = await("product details") { dashboard.screen<ProductDetailsFragment>() }
        details.findViewById<CheckBox>(R.id.rule_check_box).isChecked = true
        details.findViewById<View>(R.id.add_to_basket_button).performClick()
        // The basket button is awaited until it is shown, because it only appears once the product
        // is in the basket.
        click("basket") { details.findViewById<View>(R.id.basket_fab)?.takeIf { it.isShown } }
        return dashboard to payInBasket(dashboard, app.getString(R.string.one_time_payment))
    }

    /** Runs the transfer screen the app started, as the payment SDK would, and hands its answer back. */
    private fun answerTransfer(activity: FragmentActivity) {
        // nextStartedActivityForResult consumes the recorded start, so each call handles exactly
        // one transfer.
        val started = await("transfer screen") { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(TransferActivity::class.java.name, started.intent.component?.className)
        // The transfer activity is built from the app's own intent, so it sees the request the app
        // prepared.
        val transfer = shadowOf(Robolectric.buildActivity(TransferActivity::class.java, started.intent).create().get())
        shadowOf(activity).receiveResult(started.intent, transfer.resultCode, transfer.resultIntent)
    }

    @Test
    fun unpaidFastTransferLeavesTheOrderUnpaidAndAPaidOneEndsWithTheProduct() {
        val (dashboard, methods) = payForDonationFromTheDashboardBasket()
        click("fast transfer") { methods.row(R.id.payment_methods_list, app.getString(R.string.fast_transfer)) }
        // With answerPaidForTests false, the transfer reports unpaid. The summary must show the
        // problem texts, and the order keeps product 303 without becoming PAID.
        answerTransfer(dashboard)

        assertEquals(listOf(app.getString(R.string.we_have_problem), app.getString(R.string.product_payment_problem_info)), summaryTexts(dashboard))
        val order = server.state.orders.last()
        assertEquals(listOf(303L), order.items.map { it.productId })
        assertNotEquals("PAID", order.status)

        // The earlier methods view is reused below, so "try again" must bring that payment methods
        // screen back.
        click("try again") { dashboard.screen<TransactionSummaryFragment>()?.findViewById(R.id.next_button) }
        // Set only for the second attempt and reset in finally, so a failure cannot leak a paid
        // answer into other tests.
        TransferActivity.answerPaidForTests = true
        try {
            click("fast transfer") { methods.row(R.id.payment_methods_list, app.getString(R.string.fast_transfer)) }
            answerTransfer(dashboard)
        } finally {
            TransferActivity.answerPaidForTests = false
        }
        assertEquals(app.getString(R.string.product_paid), summaryTexts(dashboard)[0])
        // Paying must create a member product for product 303 whose id is among the order's
        // memberProductIds.
        assertTrue(server.state.productsOf(1).any { it.id in order.memberProductIds && it.productId == 303L })
    }

    @Test
    fun cardRegistrationFormsSuccessRedirectRecordsTheCardAndPays() {
        // Card ids from before the purchase let the new card be told apart afterwards.
        val cardsBefore = server.state.cardsOf(1).map { it.id }
        val wizard = buyPassToBasket()
        val methods = payInBasket(wizard, app.getString(R.string.cyclic_payment))
        click("register a card") { methods.row(R.id.payment_methods_list, app.getString(R.string.visa_or_mastercard)) }

        val webView = await("card form") { wizard.screen<CardRegistrationFragment>()?.findViewById<WebView>(R.id.web_view) }
        // The web view's browser: open the form, follow its redirect, report the page it ends on.
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        // Reading the body drives the connection through the redirect, so page.url then holds the
        // final address.
        page.inputStream.use { it.readBytes() }
        shadowOf(webView).webViewClient.onPageFinished(webView, page.url.toString())

        assertEquals(app.getString(R.string.voucher_paid), summaryTexts(wizard)[0])
        // single requires exactly one card of member 1 that was not there before.
        val card = server.state.cardsOf(1).single { it.id !in cardsBefore }
        val pass = server.state.passesOf(1).single { it.id == server.state.orders.last().memberPassId }
        assertEquals(card.id, pass.cardId)
        assertEquals("PAID", pass.paymentStatus)
    }

    @Test
    fun changingAPassToTheSavedCardReachesTheServer() {
        // An active, paid pass of member 1 paid by FAST_PAYMENT, so the switch to CREDIT_CARD can
        // be seen on the object.
        val pass = MemberPass(server.state.newId(), 1, 2, listOf(1L), 1, LocalDate.now().minusDays(30), "ACTIVE", "PAID", "FAST_PAYMENT", 99.0, 29.0)
        server.state.memberPasses += pass
        val dashboard = openDashboard()
        // As the pass sheet's "change" button routes.
        get<ViewRouter>().navigateToChangePaymentMethodSelectionScreen(Bundle().apply { putLong("pass_id", pass.id) })
        click("card 6101") { dashboard.screen<ChangePaymentMethodSelectionFragment>()?.row(R.id.payment_methods_list, "**** **** **** 4242") }

        // The toast is awaited first, then the change screen must close, before the pass fields
        // are checked.
        assertEquals(app.getString(R.string.payment_method_changed), await("toast") { ShadowToast.getTextOfLatestToast() })
        // takeIf turns the closed-screen condition into a non-null value, because await waits for
        // non-null.
        await("screen closed") { Unit.takeIf { dashboard.screen<ChangePaymentMethodSelectionFragment>() == null } }
        assertEquals("CREDIT_CARD", pass.paymentMethod)
        assertEquals(6101L, pass.cardId)
    }
}
