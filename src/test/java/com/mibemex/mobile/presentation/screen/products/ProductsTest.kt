package com.mibemex.mobile.presentation.screen.products

import android.view.View
import android.widget.TextView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.passes.pass_cart.CartFragment
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsFragment
import com.mibemex.mobile.presentation.screen.schedule.ScreenTest
import com.mibemex.mobile.presentation.screen.schedule.clickText
import com.mibemex.mobile.presentation.screen.schedule.shown
import com.mibemex.mobile.presentation.screen.schedule.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductsTest : ScreenTest() {

    private val product = "Body composition analysis"

    /** Shows the shop and waits for [name] in it. */
    private fun DashboardActivity.openShop(name: String): List<String> {
        showScreen(ProductsFragment(), ProductsFragment.TAG)
        waitFor { shown<ProductsFragment>()!!.requireView().texts().contains(name) }
        return shown<ProductsFragment>()!!.requireView().texts()
    }

    @Test
    fun theShopListsTheServersProductsAndAProductGoesIntoTheBasket() {
        val activity = memberDashboard()
        val shop = activity.openShop(product)
        val sold = server.state.products.filter { it.productType != "PERSONAL_TRAINING" }.map { it.name }
        assertTrue(shop.toString(), shop.containsAll(sold + app.getString(R.string.layout3_personal_training)))
        assertFalse(shop.any { it.startsWith("Anna Nowak") })

        activity.shown<ProductsFragment>()!!.requireView().clickText(product)
        waitFor { activity.shown<ProductDetailsFragment>() != null }
        val details = activity.shown<ProductDetailsFragment>()!!.requireView()
        details.findViewById<View>(R.id.rule_check_box).performClick()
        assertEquals(product, details.findViewById<TextView>(R.id.offer_name_text).text.toString())
        details.findViewById<View>(R.id.add_to_basket_button).performClick()
        waitFor { details.findViewById<View>(R.id.remove_from_basket_button).isShown }
        val oneProduct = app.resources.getQuantityString(R.plurals.num_of_products, 1, 1)
        assertTrue(details.texts().contains(oneProduct))

        activity.showScreen(CartFragment(), "cart")
        assertTrue(activity.shown<CartFragment>()!!.requireView().texts().contains(product))
    }
}
