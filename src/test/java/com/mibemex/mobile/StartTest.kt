/*
 * Robolectric tests of the app's start and its token refresh, run against the stub server with a
 * logged-in member. The first test checks that EntryActivity opens the dashboard, passes on only
 * the push extras and replaces the stored refresh token. The second test checks that every expired
 * access token is refreshed.
 */
package com.mibemex.mobile

import android.content.Intent
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.presentation.screen.EntryActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.Duration

class StartTest : AppTest() {

    @Test
    fun startRefreshesTheStoredSessionAndOpensTheDashboardWithThePushExtras() {
        logIn()
        // This token is kept so the end of the test can show that starting the app replaced it.
        val refreshToken = userSession.authData!!.refreshToken
        val intent = Intent(app, EntryActivity::class.java)
            .putExtra("type", "DEEP_LINK")
            .putExtra("deepLink", "https://app.deeplink.example/inbox")
            .putExtra("ignored", "x")

        val entry = Robolectric.buildActivity(EntryActivity::class.java, intent).setup().get()
        idle(until = { entry.isFinishing })

        val started = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component?.className)
        assertEquals("DEEP_LINK", started.getStringExtra("type"))
        assertEquals("https://app.deeplink.example/inbox", started.getStringExtra("deepLink"))
        // An unknown extra such as ignored is not copied to the dashboard intent.
        assertEquals(false, started.hasExtra("ignored"))
        assertTrue(entry.isFinishing)
        assertNotEquals(refreshToken, userSession.authData!!.refreshToken)
    }

    @Test
    fun everyExpiryOfTheAccessTokenInOneProcessEndsInARefreshedCall() {
        logIn()
        // The server is shared for the whole JVM, so its clock is put back in finally for the
        // tests that come later.
        val clock = server.state.clock
        try {
            repeat(3) {
                val expired = userSession.authData!!
                // Moving the server clock one second past the token lifetime makes the stored
                // access token expired, so getProfile can only succeed after a refresh.
                server.state.clock = Clock.offset(server.state.clock, Duration.ofSeconds(server.state.accessTokenLifetimeSeconds + 1))
                assertTrue(get<Api>().getProfile().execute().isSuccessful)
                // The session takes the new pair on the main thread.
                idle(until = { userSession.authData!!.refreshToken != expired.refreshToken })
                assertNotEquals(expired.refreshToken, userSession.authData!!.refreshToken)
            }
            // After three refreshes, the newest access token still maps to member id 1, and its
            // refresh token is still one the server knows.
            assertEquals(1L, server.state.memberForAccessToken(userSession.authData!!.accessToken)?.id)
            assertTrue(userSession.authData!!.refreshToken in server.state.refreshTokens)
        } finally {
            server.state.clock = clock
        }
    }
}
