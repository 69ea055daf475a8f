/*
 * Checks the basket step of buying a pass with a medical-care add-on. The cyclic payment row shows
 * the total priced by the server. Its pay button first raises a consent reminder and stays on the
 * basket while the agreement box is unticked. After the reminder is dismissed and the box is
 * ticked, the same button opens payment method selection with the same amount and the member's
 * saved card listed.
 */
package com.mibemex.mobile.presentation.screen.basket

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.passes.PurchaseFlowTest
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BasketTest : PurchaseFlowTest() {

    @Test
    fun paymentTypesComeFromTheServersOrderAndPayingNeedsTheirAgreement() {
        val wizard = buyPassToBasket(addOn = "Medical care Basic")

        // The row is found in payment_types_list by its cyclic payment label. wizard.screen gives
        // null while the confirmation fragment is not showing, so the lambda handed to await can
        // come back empty.
        val type = await("payment type") { wizard.screen<PurchasesConfirmationFragment>()?.row(R.id.payment_types_list, app.getString(R.string.cyclic_payment)) }
        // The server prices the order: entry fee 29 and first month 99 of Club Centrum, medical care 39.
        assertEquals("167 PLN", type.findViewById<TextView>(R.id.price_text).text.toString())

        type.findViewById<View>(R.id.pay_button).performClick()
        val info = await("consent reminder") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.message_text) }
        assertEquals(app.getString(R.string.all_consent_required), info.text.toString())
        // The method screen must still be absent once the reminder is up, so the unticked box kept
        // the flow on the basket.
        assertNull(wizard.screen<PaymentMethodSelectionFragment>())

        // The reminder is closed before the box is ticked, so the second tap happens with no
        // dialog showing.
        ShadowDialog.getLatestDialog().dismiss()
        type.findViewById<CheckBox>(R.id.payment_agreement_check).isChecked = true
        type.findViewById<View>(R.id.pay_button).performClick()
        val methods = await("payment methods") { wizard.screen<PaymentMethodSelectionFragment>() }
        // The method screen must show the same 167 PLN as the basket row, so the total is carried
        // from one step to the next.
        assertEquals("167 PLN", methods.findViewById<TextView>(R.id.amount_text).text.toString())
        await("the member's saved card") { methods.row(R.id.payment_methods_list, "**** **** **** 4242") }
    }
}
