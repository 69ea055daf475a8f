/*
 * Screen tests for the profile and the screens it opens, each run against the stub server's state
 * with a fresh member. Two helpers give a member extra server records before the app reads them.
 * `withPass` adds a pass of a given type and status, and `withTrainings` adds a bought product
 * together with its training package. Most tests open a screen either from a profile button
 * (`fromProfile`) or through `ViewRouter`, wait until it shows the server's data, and compare
 * texts. The last test saves a new API endpoint, stops the process exit that follows, and checks
 * the restart alarm.
 */
package com.mibemex.mobile.presentation.screen.profile

import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.ApiConfig
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.allViews
import com.mibemex.mobile.presentation.screen.profile.account.EditAccountFragment
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsFragment
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsFragment
import com.mibemex.mobile.presentation.screen.profile.endpoint_config.EndpointConfigFragment
import com.mibemex.mobile.presentation.screen.profile.faq.ProfileFaqFragment
import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorFragment
import com.mibemex.mobile.presentation.screen.profile.notification.ProfileNotificationsFragment
import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesFragment
import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsFragment
import com.mibemex.mobile.presentation.screen.profile.products.PurchasedProductDetailsFragment
import com.mibemex.mobile.stubs.server.DashboardNotice
import com.mibemex.mobile.stubs.server.Member
import com.mibemex.mobile.stubs.server.MemberPass
import com.mibemex.mobile.stubs.server.MemberProduct
import com.mibemex.mobile.stubs.server.TrainingPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : ProfileScreens() {

    /**
     * This is a getter, so each read asks the server state for its current date rather than
     * keeping one value.
     */
    private val today get() = server.state.today()

    /**
     * A pass starts 13 months back. A CLOSED pass gets an end date one month ago, and any other
     * status has no end date. The pass is added to the server's list before it is returned.
     */
    private fun Member.withPass(type: Long, status: String): MemberPass =
        MemberPass(server.state.newId(), id, type, server.state.passType(type)!!.clubIds, 1, today.minusMonths(13), status, "PAID",
            "CREDIT_CARD", 99.0, 29.0, endDate = if (status == "CLOSED") today.minusMonths(1) else null)
            .also { server.state.memberPasses += it }

    /** A bought package of four trainings with a trainer, as the server keeps it. */
    private fun Member.withTrainings(productId: Long): MemberProduct {
        // The product must exist on the server and have a trainer; `!!` fails the test otherwise.
        val product = server.state.product(productId)!!
        // The new `memberTrainingId` is a fresh id that links this purchase to the training
        // package created below.
        val bought = MemberProduct(server.state.newId(), id, productId, null, today.minusDays(3), "PAID", "ACTIVE", "CREDIT_CARD",
            product.gross, null, null, memberTrainingId = server.state.newId())
        server.state.memberProducts += bought
        // The package runs from three days back to 27 days ahead, so it is current when the
        // screens load.
        server.state.trainingPackages += TrainingPackage(bought.memberTrainingId!!, id, bought.id, product.trainerId!!, 4, 60,
            today.minusDays(3), today.plusDays(27), product.gross, false)
        return bought
    }

    @Test
    fun profileShowsTheMemberAndLeadsToTheirScreens() {
        val member = newMember()
        val activity = openProfile(member)
        val profile = activity.await(ProfileFragment::class).requireView()
        assertEquals(member.email, profile.text(R.id.email))
        assertEquals(member.phone, profile.text(R.id.phone_number))

        // Each entry maps a profile button to the screen it must open.
        mapOf(R.id.passes_button to ProfilePassesFragment::class, R.id.product_button to ProfileProductsFragment::class,
            R.id.documents_button to ProfileDocumentsFragment::class, R.id.agreements_button to ProfileAgreementsFragment::class,
            R.id.edit_btn to EditAccountFragment::class).forEach { (button, screen) ->
            activity.fromProfile(button, screen)
            // Going back returns to the profile, which the next `fromProfile` waits for before it
            // clicks the next button.
            activity.onBackPressed()
        }
    }

    @Test
    fun myPassesListTheServersPassesWithTheFinishedOnesUnderTheirHeader() {
        val member = newMember()
        // One pass is finished and one is active, so both the active section and the finished
        // section have a row.
        member.withPass(3, "CLOSED")
        member.withPass(2, "ACTIVE")
        val passes = openProfile(member).fromProfile(R.id.passes_button, ProfilePassesFragment::class) {
            it.requireView().textsOf(R.id.pass_name).size == 2
        }.requireView()

        // The active pass comes first and the finished one after its header. The expected names
        // are the two pass types' names in the server data.
        assertEquals(listOf("Club Centrum", "Student Open"), passes.textsOf(R.id.pass_name))
        // There is exactly one finished-passes header and one status label of each kind, one per
        // pass.
        assertEquals(1, passes.textsOf(R.id.finished_passes_title).size)
        assertEquals(1, passes.textsOf(R.id.pass_status_active_text).size)
        assertEquals(1, passes.textsOf(R.id.pass_status_contract_completed_text).size)
    }

    @Test
    fun myAndRecommendedProductsShowAndOneOpensItsDetails() {
        val member = newMember()
        member.withPass(2, "ACTIVE")
        // `bought` is the server's product record for the purchased package, so its name is what
        // the "mine" list should show.
        val bought = server.state.product(member.withTrainings(404).productId)!!
        val activity = openProfile(member)
        val products = activity.fromProfile(R.id.product_button, ProfileProductsFragment::class) {
            it.requireView().findViewById<View>(R.id.products).textsOf(R.id.title).isNotEmpty() &&
                it.requireView().findViewById<View>(R.id.recommended_products).textsOf(R.id.title).isNotEmpty()
        }.requireView()

        val mine = products.findViewById<View>(R.id.products)
        assertEquals(listOf(bought.name), mine.textsOf(R.id.title))
        // The recommended titles come from the stub server's catalogue, in the order the screen
        // lists them.
        assertEquals(listOf("Body composition analysis", "Kids foundation donation"),
            products.findViewById<View>(R.id.recommended_products).textsOf(R.id.title))

        // Tapping the first row container of the member's own list opens that purchase's details.
        mine.allViews().first { it.id == R.id.container }.performClick()
        val details = activity.await(PurchasedProductDetailsFragment::class)
        // The details screen puts the product name in its toolbar title.
        assertEquals(bought.name, details.requireView().findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun myTrainersShowTheTrainersOfMyPackages() {
        val member = newMember()
        member.withTrainings(404)
        val activity = openHome(member.email, member.password)
        // This screen is reached through `ViewRouter` rather than by a profile button.
        get<ViewRouter>().navigateToProfileInstructorScreen()
        val trainers = activity.await(ProfileInstructorFragment::class) { it.requireView().textsOf(R.id.name).isNotEmpty() }
        // Only one name is expected, the server's trainer 13, after the member's single training
        // package.
        assertEquals(listOf(server.state.trainer(13)!!.fullName), trainers.requireView().textsOf(R.id.name))
    }

    @Test
    fun notificationsComeFromTheServerNewestFirst() {
        val member = newMember()
        listOf("First notice", "Second notice").forEach {
            // These notices are marked dismissed and still must be listed here.
            server.state.notices += DashboardNotice(server.state.newId(), member.id, it, "$it text", dismissed = true)
        }
        val activity = openHome(member.email, member.password)
        get<ViewRouter>().navigateToProfileNotificationsScreen()
        val notifications = activity.await(ProfileNotificationsFragment::class) { it.requireView().textsOf(R.id.title).isNotEmpty() }
        // The notices were created "First" then "Second" and are shown in reverse order, newest
        // first; the descriptions follow the same order.
        assertEquals(listOf("Second notice", "First notice"), notifications.requireView().textsOf(R.id.title))
        assertEquals(listOf("Second notice text", "First notice text"), notifications.requireView().textsOf(R.id.description))
    }

    @Test
    fun helpShowsTheFaqPage() {
        val faq = openProfile(newMember()).fromProfile(R.id.help_button, ProfileFaqFragment::class)
        // The shadow WebView records the last URL it loaded, which must be the FAQ URL resource.
        assertEquals(app.getString(R.string.url_faq), shadowOf(faq.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun aNewEndpointIsStoredForTheApiAndARestartIsScheduled() {
        val activity = openHome()
        get<ViewRouter>().navigateToEndpointConfigFragment()
        val screen = activity.await(EndpointConfigFragment::class).requireView()
        val field = screen.findViewById<CustomEditText>(R.id.endpoint_text)
        // The field starts with the endpoint the app currently uses, the stub server's base URL.
        assertEquals(server.baseUrl, field.text)

        field.text = "https://api.other.example/api/"
        screen.findViewById<View>(R.id.confirm_button).performClick()
        // A fresh `ApiConfig` over the stored preferences reads the new value, which shows it was
        // saved and not only kept in memory.
        assertEquals("https://api.other.example/api/", ApiConfig(get<Preferences>()).apiEndpoint)

        // The restart ends the process after setting the alarm; the test's JVM must live on.
        val before = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            // Without this no-op, installing the manager could refuse other operations the test
            // needs.
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // Moving the clock 1000 ms forward runs the delayed restart. Its exit call throws and
            // is caught here as expected.
            advance(1000)
        } catch (expected: SecurityException) {
        } finally {
            // The previous manager is put back in `finally`, so later tests run without it even if
            // something else failed.
            @Suppress("DEPRECATION")
            System.setSecurityManager(before)
        }
        // The restart must have left an alarm set on the shadowed AlarmManager.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarm)
        assertEquals(AlarmManager.RTC, alarm!!.type)
        // The alarm's pending intent targets `DashboardActivity`, so the app comes back on that
        // screen.
        assertEquals(DashboardActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }
}
