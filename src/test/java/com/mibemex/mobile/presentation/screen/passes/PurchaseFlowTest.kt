package com.mibemex.mobile.presentation.screen.passes

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationFragment
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsFragment
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionFragment
import com.mibemex.mobile.presentation.screen.passes.offer_selection.OfferSelectionFragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsFragment
import com.mibemex.mobile.presentation.screen.passes.pass_selection.PassSelectionFragment
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionFragment
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps of the pass-purchase wizard (PassesActivity) that the purchase and payment tests share. */
abstract class PurchaseFlowTest : AppTest() {

    private lateinit var restoreServer: () -> Unit

    /**
     * A fresh basket, as the dashboard leaves it when it starts (DashboardViewModel.clearCache),
     * and a note of what the server holds, to drop what the purchase adds to member 1.
     */
    @Before
    fun emptyBasket() {
        get<PassesRepository>().clearPassDataCache()
        get<ProductsRepository>().run { clearProductsDataCache(); clearBasket() }
        val lists = server.state.run { listOf(orders, memberPasses, memberProducts, trainingPackages, cards, invoices, inbox) }
        val sizes = lists.map { it.size }
        val policyAccepted = get<Preferences>().privacyPolicyAccepted
        restoreServer = {
            lists.zip(sizes).forEach { (list, size) -> while (list.size > size) list.removeAt(list.size - 1) }
            get<Preferences>().privacyPolicyAccepted = policyAccepted
        }
    }

    @After
    fun dropWhatThePurchaseAdded() = restoreServer()

    /** Runs the main looper, frames included, until [find] gives a value. */
    protected fun <T : Any> await(what: String, find: () -> T?): T {
        var found: T? = null
        idle(until = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); found = find(); found != null }, timeoutMs = 10000)
        return found ?: throw AssertionError("not shown: $what")
    }

    /** The shown view displaying exactly [text], searched depth first. */
    protected fun View.withText(text: String): View? = when {
        !isShown -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The row of the list [listId] under this view that displays [text]; scrolls on when it is not laid out yet. */
    protected fun View.row(listId: Int, text: String): View? = findViewById<RecyclerView>(listId)?.let { list ->
        (0 until list.childCount).map(list::getChildAt).firstOrNull { it.withText(text) != null }
            ?: null.also { if (list.layoutManager?.canScrollVertically() == true) list.scrollBy(0, list.height / 2) else list.scrollBy(list.width / 2, 0) }
    }

    /** The view of the resumed fragment [F] of this activity. */
    protected inline fun <reified F : Fragment> FragmentActivity.screen(): View? =
        supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.takeIf { it.isResumed }?.view

    protected fun click(what: String, find: () -> View?) = await(what, find).performClick()

    /**
     * A member goes through the wizard: offer "Club Centrum", main club Mibemex Centrum, pass
     * Club Centrum (pass type 2) starting tomorrow, add-on [addOn], then opens the basket.
     */
    protected fun buyPassToBasket(addOn: String = "Medical care Basic"): PassesActivity {
        logIn()
        val wizard = Robolectric.buildActivity(PassesActivity::class.java).setup().get()
        click("offer") { wizard.screen<OfferSelectionFragment>()?.row(R.id.recycler_view, "Club Centrum")?.findViewById(R.id.select_button) }
        click("club") { wizard.screen<MainClubSelectionFragment>()?.row(R.id.clubs_recycler_view, "Mibemex Centrum")?.findViewById(R.id.container) }
        click("pass") { wizard.screen<PassSelectionFragment>()?.row(R.id.recycler_view, "Club Centrum")?.findViewById(R.id.select_button) }
        val details = await("pass details") { wizard.screen<PassDetailsFragment>() }
        details.findViewById<View>(R.id.tomorrow_button).performClick()
        details.findViewById<CheckBox>(R.id.consent_accepting_check_box).isChecked = true
        details.findViewById<View>(R.id.next_button).performClick()
        click("add-on") { wizard.screen<AdditionalProductsFragment>()?.row(R.id.products_recycler_view, addOn)?.row(R.id.product_items_recycler_view, addOn)?.findViewById(R.id.add_button) }
        val dialog = await("add-on summary") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<CheckBox>(R.id.rule_check_box).isChecked = true
        dialog.findViewById<View>(R.id.next_button).performClick()
        click("basket") { wizard.screen<AdditionalProductsFragment>()?.findViewById(R.id.basket_image_view) }
        return wizard
    }

    /** A returning member (privacy policy accepted before) opens the app and sees the dashboard with the pass widget. */
    protected fun openDashboard(): DashboardActivity {
        logIn()
        get<Preferences>().privacyPolicyAccepted = true
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        await("pass widget") { dashboard.screen<DashboardFragment>()?.withText("Open Unlimited") }
        return dashboard
    }

    /** In the basket shown by [activity], accepts the agreement of the payment type [title] and pays. */
    protected fun payInBasket(activity: FragmentActivity, title: String): View {
        val type = await("payment type") { activity.screen<PurchasesConfirmationFragment>()?.row(R.id.payment_types_list, title) }
        type.findViewById<CheckBox>(R.id.payment_agreement_check).isChecked = true
        type.findViewById<View>(R.id.pay_button).performClick()
        return await("payment methods") { activity.screen<PaymentMethodSelectionFragment>() }
    }
}
