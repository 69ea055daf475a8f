/*
 * Robolectric-style screen tests that drive the shop from a member's dashboard against the stub
 * server's state and then check the views. The first test compares the shop's texts with the
 * server's products. Personal-training products are left out of the expected list and replaced by
 * one entry label, and tapping that label leads to the trainers screen. The second test adds an
 * offer to the basket from its details screen, then puts the same offer in a second time through
 * `ProductsRepository` and removes one cart row. The third test checks which payment icons a
 * medical product's details show.
 */
package com.mibemex.mobile.presentation.screen.products

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.passes.pass_cart.CartFragment
import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingFragment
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

    @Test
    fun theShopFromMyProductsListsTheServersProductsAndLeadsToPersonalTraining() {
        val activity = memberDashboard()
        val entry = app.getString(R.string.layout3_personal_training)
        val shop = activity.openShop(product).texts()
        // The expected names are every server product except those of type PERSONAL_TRAINING,
        // which the shop shows only as the single `entry` label added in the next assertion.
        val sold = server.state.products.filter { it.productType != "PERSONAL_TRAINING" }.map { it.name }
        assertTrue(shop.toString(), shop.containsAll(sold + entry))
        // A trainer's name must not appear in the shop list itself; it appears only after the
        // personal-training entry is opened.
        assertFalse(shop.any { it.startsWith("Anna Nowak") })

        activity.shown<ProductsFragment>()!!.requireView().clickText(entry)
        // `waitFor` keeps running the app until the trainers screen is shown and its texts include
        // the trainer's name.
        waitFor { activity.shown<PersonalTrainingFragment>()?.view?.texts()?.contains("Anna Nowak") == true }
    }

    @Test
    fun aProductFromTheShopGoesIntoTheBasket() {
        val activity = memberDashboard()
        activity.openShop(product)

        activity.shown<ProductsFragment>()!!.requireView().clickText(product)
        waitFor { activity.shown<ProductDetailsFragment>() != null }
        val details = activity.shown<ProductDetailsFragment>()!!.requireView()
        // The rules checkbox is ticked before the add button is pressed, as a member would do on
        // this screen.
        details.findViewById<View>(R.id.rule_check_box).performClick()
        assertEquals(product, details.findViewById<TextView>(R.id.offer_name_text).text.toString())
        details.findViewById<View>(R.id.add_to_basket_button).performClick()
        // The remove button becoming visible is the sign that the add went through.
        waitFor { details.findViewById<View>(R.id.remove_from_basket_button).isShown }
        // Quantity 1 with format argument 1 picks the singular form of the product-count string,
        // which the details screen must show once the offer is in.
        val oneProduct = app.resources.getQuantityString(R.plurals.num_of_products, 1, 1)
        assertTrue(details.texts().contains(oneProduct))

        // The same offer twice in the basket: removing one row leaves the other.
        val basket = get<ProductsRepository>().selectedProductOffers
        // `single()` also asserts that the basket holds exactly one offer; selecting that same
        // offer again leaves two equal entries.
        get<ProductsRepository>().selectProductOffer(basket.value!!.single())
        activity.showScreen(CartFragment(), "cart")
        val cart = activity.shown<CartFragment>()!!.requireView()
        assertTrue(cart.texts().contains(product))
        // `getChildAt(0)` needs the cart list already laid out, so its first row is the first
        // basket entry.
        cart.findViewById<RecyclerView>(R.id.products_list).getChildAt(0).findViewById<View>(R.id.remove_button).performClick()
        // Only the clicked row goes: one of the two equal entries is still in the basket.
        assertEquals(1, basket.value!!.size)
    }

    @Test
    fun aMedicalProductShowsThePaymentMethodsTheServerAllows() {
        val activity = memberDashboard()
        val medical = "Medical care Basic"
        activity.openShop(medical).clickText(medical)
        waitFor { activity.shown<ProductDetailsFragment>() != null }
        val details = activity.shown<ProductDetailsFragment>()!!.requireView()
        assertTrue(details.findViewById<View>(R.id.credit_card_icon).isShown)
        // The fast-transfer icon must stay hidden, because the server does not allow that method
        // for this product.
        assertFalse(details.findViewById<View>(R.id.fast_transfer_icon).isShown)
    }
}
