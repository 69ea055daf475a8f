package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.AppTest
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class DashboardShellTest : AppTest() {

    @Test
    fun memberStartShowsTheDashboardAndGuestStartTheMenu() {
        logIn()
        val member = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle(until = { member.supportFragmentManager.fragments.any { it is DashboardFragment } })
        assertTrue(member.supportFragmentManager.fragments.any { it is DashboardFragment })
    }

    @Test
    fun guestStartShowsTheMenu() {
        val guest = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle(until = { guest.supportFragmentManager.fragments.any { it is MenuFragment } })
        assertTrue(guest.supportFragmentManager.fragments.any { it is MenuFragment })
    }
}
