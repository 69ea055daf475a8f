package com.mibemex.mobile.presentation.screen.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.R
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.presentation.common.customviews.ExtendedTextInputLayout
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

// Steps the account-access, inbox and invitation tests share: what a user does on a screen.

private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The last shown fragment of type T, looking into child fragment managers too. */
inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
    allFragments().filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

fun FragmentActivity.allFragments() = supportFragmentManager.all()

/** Types into the ExtendedTextInputLayout [id] under this view. */
fun View.type(id: Int, text: String) =
    findViewById<ExtendedTextInputLayout>(id).findViewById<EditText>(R.id.edit_text).setText(text)

fun View.errorOf(id: Int): CharSequence? =
    findViewById<ExtendedTextInputLayout>(id).findViewById<TextView>(R.id.error_text)
        .takeIf { it.visibility == View.VISIBLE }?.text

fun View.click(id: Int) = findViewById<View>(id).performClick()

/** The rows a RecyclerView shows on a phone-sized screen, after laying it out. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return (0 until childCount).map { getChildAt(it) }
}

fun View.rows(id: Int) = findViewById<RecyclerView>(id).rows()

/** Taps the bottom-navigation tab labelled [label]. */
fun Activity.tapTab(@StringRes label: Int) {
    val text = getString(label)
    findViewById<RecyclerView>(R.id.bottom_navigation_list).rows()
        .first { it.findViewById<TextView>(R.id.navigation_item_text)?.text == text }
        .click(R.id.navigation_item_container)
}

/** Runs what the main looper has delayed by up to [ms] (the app's postDelayed steps). */
fun later(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

abstract class AccessTest : AppTest() {

    lateinit var screen: DashboardActivity
    lateinit var controller: ActivityController<DashboardActivity>

    /** A guest's start screen, then its log-in button. */
    protected fun openLogin(): LoginFragment {
        open()
        await<MenuFragment>().requireView().click(R.id.login_button)
        return await()
    }

    /** A member who has been here before (privacy policy accepted, tutorial seen) opens the app. */
    protected fun openAsReturningMember(email: String = MEMBER_EMAIL, password: String = MEMBER_PASSWORD): DashboardActivity {
        logIn(email, password)
        get<Preferences>().apply { privacyPolicyAccepted = true; firstAppLaunching = false }
        return openDashboard()
    }

    /** Starts the app's main screen (with the intent the app started, if given). */
    protected fun open(intent: Intent? = null): DashboardActivity {
        controller = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup()
        return controller.get().also { screen = it }
    }

    /** Opens the app and waits until the dashboard has its data. */
    protected fun openDashboard(intent: Intent? = null): DashboardActivity {
        open(intent)
        idle(until = { screen.shown<DashboardFragment>()?.view?.findViewById<View>(R.id.widgets_view_container)?.visibility == View.VISIBLE })
        return screen
    }

    /** Waits for the fragment of type T to show. */
    protected inline fun <reified T : Fragment> await(): T {
        idle(until = { screen.shown<T>() != null })
        return screen.shown<T>() ?: throw AssertionError("${T::class.java.simpleName} is not shown")
    }

    /** On the club list the app has opened, taps the club named [name]. */
    protected fun pickClub(name: String) {
        val list = await<MainClubSelectionFragment>().requireView()
        fun row() = list.rows(R.id.clubs_recycler_view).firstOrNull { it.findViewById<TextView>(R.id.club_name_text_view)?.text == name }
        idle(until = { row() != null })
        row()!!.performClick()
        later(600) // the list closes itself half a second after the choice
    }

    /** The dashboard replaces the screen, under a session the server gave [memberId]. */
    protected fun assertLoggedInAs(memberId: Long) {
        await<DashboardFragment>()
        assertEquals(memberId, server.state.memberForAccessToken(userSession.authData!!.accessToken)?.id)
    }

    companion object {
        const val SECOND_EMAIL = "second@example.com"
        const val SECOND_PASSWORD = "secret456"
    }
}
