/*
 * Checks that logging out from the profile tab clears the session and that the activity it starts
 * next opens on the login screen.
 */
package com.mibemex.mobile.presentation.screen.login

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LogoutTest : AccessTest() {

    @Test
    fun logoutClearsTheSessionAndShowsTheLoginScreen() {
        openAsReturningMember().tapTab(R.string.navigation_profile)
        await<ProfileFragment>().requireView().click(R.id.logout_button)

        idle(until = { shadowOf(screen).peekNextStartedActivity() != null })
        assertNull(userSession.authData)
        val next = shadowOf(screen).nextStartedActivity
        assertTrue(next.getBooleanExtra("action_logout", false))
        open(next)
        await<LoginFragment>()
    }
}
