package com.mibemex.mobile.presentation.screen.profile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.HomeTest
import com.mibemex.mobile.presentation.screen.dashboard.allViews
import com.mibemex.mobile.presentation.screen.dashboard.clickText
import com.mibemex.mobile.stubs.server.Member
import kotlin.reflect.KClass

/** Steps shared by the tests of the profile and the screens it leads to. */
abstract class ProfileScreens : HomeTest() {

    /** A new member of the server (so no other test shares their data), with the consents the home asks for. */
    protected fun newMember(): Member = server.state.newId().let { id ->
        Member(id, "member$id@example.com", "secret$id", "Ola", "Nowa$id", "+48600$id", 1).apply {
            acceptedAgreements += server.state.member(1)!!.acceptedAgreements
            server.state.members += this
        }
    }

    /** The member's home, then the PROFILE tab. */
    protected fun openProfile(member: Member): DashboardActivity {
        val activity = openHome(member.email, member.password)
        activity.findViewById<RecyclerView>(R.id.bottom_navigation_list).clickText(app.getString(R.string.navigation_profile))
        activity.await(ProfileFragment::class) { it.requireView().text(R.id.name) == "${member.name} ${member.surname}" }
        return activity
    }

    /** Clicks a view of the profile and waits for the screen it opens. */
    protected fun <F : Fragment> DashboardActivity.fromProfile(button: Int, screen: KClass<F>, ready: (F) -> Boolean = { true }): F {
        await(ProfileFragment::class).requireView().findViewById<View>(button).performClick()
        return await(screen, ready)
    }

    /** Runs the app until a resumed fragment of this type (at any depth) is ready. */
    protected fun <F : Fragment> FragmentActivity.await(type: KClass<F>, ready: (F) -> Boolean = { true }): F {
        val find = { supportFragmentManager.all().filterIsInstance(type.java).lastOrNull { it.isResumed && it.view != null } }
        idle(until = { find()?.let(ready) == true })
        return find()?.takeIf(ready) ?: throw AssertionError("${type.simpleName} not shown")
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
}

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts of the views with this id under this one (rows of lists laid out first). */
internal fun View.textsOf(id: Int): List<String> =
    allViews().filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }
