package com.mibemex.mobile.presentation.screen.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Steps shared by the tests of the home dashboard and the screens it opens. */
abstract class HomeTest : AppTest() {

    /** The last home [openHome] started, e.g. to rebuild it as a rotation does. */
    protected lateinit var controller: ActivityController<DashboardActivity>

    /** A returning member's home (consents and tutorial seen on an earlier start), with its widgets drawn. */
    protected fun openHome(email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD): DashboardActivity {
        logIn(email, password)
        get<Preferences>().apply { privacyPolicyAccepted = true; firstAppLaunching = false }
        controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val activity = controller.get()
        idle(until = { (activity.home()?.view?.findViewById<ViewGroup>(R.id.widgets_view_container)?.childCount ?: 0) > 0 })
        return activity
    }

    protected fun DashboardActivity.home(): DashboardFragment? = shown()

    /** Runs the main looper's clock forward, e.g. for the app's delayed posts. */
    protected fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

internal inline fun <reified F : Fragment> FragmentActivity.shown(): F? =
    (supportFragmentManager.fragments + supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
        .filterIsInstance<F>().lastOrNull { it.isResumed && it.view != null }

/** Every view under this one, depth first, after laying out recycler views. */
internal fun View.allViews(): List<View> {
    if (this is RecyclerView) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
    return listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
}

internal fun View.texts(): List<String> = allViews().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** Clicks the first shown view with this text, or its nearest clickable ancestor. */
internal fun View.clickText(text: String) {
    var v: View? = allViews().first { it is TextView && it.isShown && it.text.toString() == text }
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
}
