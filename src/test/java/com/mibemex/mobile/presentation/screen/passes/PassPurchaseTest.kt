/*
 * Runs the shared pass wizard to the basket with one add-on. It then checks what the basket lists
 * and the single order the stub server recorded for it.
 */
package com.mibemex.mobile.presentation.screen.passes

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class PassPurchaseTest : PurchaseFlowTest() {

    @Test
    fun offerClubPassWithStartDateAndAddOnReachTheBasketAndTheServersOrder() {
        val ordersBefore = server.state.orders.size
        val wizard = buyPassToBasket(addOn = "Medical care Basic")

        await("add-on in the basket") { wizard.screen<PurchasesConfirmationFragment>()?.row(R.id.chosen_products_list, "Medical care Basic") }
        // Only orders added after the count taken before the purchase are considered, so
        // singleOrNull keeps the wait going while there are none, or more than one.
        val order = await("order") { server.state.orders.drop(ordersBefore).singleOrNull() }
        assertEquals(1L, order.memberId)
        assertEquals(2L, order.passTypeId)
        assertEquals(LocalDate.now().plusDays(1), order.passStart)
        assertEquals(1L, order.originClubId)
        assertEquals(listOf(301L), order.items.map { it.productId })
    }
}
