package com.mibemex.mobile.presentation.screen.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.presentation.screen.products.ProductsFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsFragment
import com.mibemex.mobile.presentation.screen.schedule.calendar.CalendarFragment
import com.mibemex.mobile.presentation.screen.schedule.calendar.MonthScheduleCalendarAdapter
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.util.concurrent.TimeUnit

/** The member's dashboard and the steps the schedule, class, trainer and shop tests share. */
abstract class ScreenTest : AppTest() {

    /** Runs the main looper, letting its clock move on (for the app's delayed posts), until [cond] holds. */
    protected fun waitFor(timeoutMs: Long = 8000, cond: () -> Boolean) {
        idle(until = { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); cond() }, timeoutMs = timeoutMs)
        check(cond()) { "condition not reached" }
    }

    protected fun memberDashboard(): DashboardActivity {
        logIn()
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitFor { activity.shown<DashboardFragment>() != null }
        return activity
    }

    /** Shows a screen the code has no route for the way the activity shows its own (its private show). */
    protected fun DashboardActivity.showScreen(fragment: Fragment, tag: String) {
        DashboardActivity::class.java.getDeclaredMethod("show", Fragment::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(this, fragment, tag)
        waitFor { fragment.isResumed }
    }

    /** Opens the shop as a member does (Profile, My products, all products) and waits for [name] in it. */
    protected fun DashboardActivity.openShop(name: String): View {
        findViewById<View>(R.id.bottom_navigation_list).clickText(getString(R.string.navigation_profile))
        waitFor { shown<ProfileFragment>() != null }
        shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.product_button).performClick()
        waitFor { shown<ProfileProductsFragment>() != null }
        shown<ProfileProductsFragment>()!!.requireView().findViewById<View>(R.id.all_product_button).performClick()
        waitFor { shown<ProductsFragment>()?.view?.texts()?.contains(name) == true }
        return shown<ProductsFragment>()!!.requireView()
    }

    protected fun DashboardActivity.scheduleList(): View =
        shown<ScheduleFragment>()!!.requireView().findViewById(R.id.scheduleRecycler)

    /** Taps the SCHEDULE tab and waits for the day's classes. */
    protected fun DashboardActivity.openSchedule() {
        findViewById<View>(R.id.bottom_navigation_list).clickText(getString(R.string.navigation_schedule))
        waitFor { shown<ScheduleFragment>()?.let { scheduleList().texts().isNotEmpty() } == true }
    }

    /** Taps [day] in the schedule's calendar and waits until the list shows [name]. */
    protected fun DashboardActivity.pickDay(day: LocalDate, name: String) {
        val calendars = shown<ScheduleFragment>()!!.childFragmentManager.fragments.filterIsInstance<CalendarFragment>()
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.calendar) }
            .sortedBy { if ((it.adapter as MonthScheduleCalendarAdapter).month == YearMonth.from(day)) 0 else 1 }
        val calendar = calendars.first()
        calendar.allViews()
        calendar.findViewHolderForAdapterPosition((calendar.adapter as MonthScheduleCalendarAdapter).getItemPosition(day))!!.itemView.performClick()
        val entries = shown<ScheduleFragment>()!!.viewModel!!.selectedDayScheduleEntries
        waitFor { entries.value.orEmpty().all { it.startTime?.toLocalDate() == day } && name in scheduleList().texts() }
    }
}

internal inline fun <reified F : Fragment> FragmentActivity.shown(): F? =
    supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull { it.isResumed && it.view != null }

/** Every view under this one (depth first), after laying out recycler views in full. */
internal fun View.allViews(): List<View> {
    if (this is RecyclerView) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }
    return listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
}

/** The shown texts under a view. */
internal fun View.texts(): List<String> =
    allViews().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** Clicks the first shown view with this text, or its nearest ancestor that listens for clicks. */
internal fun View.clickText(text: String) {
    var v: View? = allViews().first { it is TextView && it.isShown && it.text.toString() == text }
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
}

/** Taps the view [id] in the list row that shows [text]. */
internal fun View.clickInRow(text: String, id: Int) {
    var v: View = allViews().first { it is TextView && it.isShown && it.text.toString() == text }
    while (v.parent !is RecyclerView) v = v.parent as View
    v.findViewById<View>(id).performClick()
}
