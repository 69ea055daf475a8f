package com.mibemex.mobile

import android.content.Intent
import com.mibemex.mobile.presentation.screen.EntryActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun startRefreshesTheStoredSessionAndOpensTheDashboardWithThePushExtras() {
        logIn()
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
        assertEquals(false, started.hasExtra("ignored"))
        assertTrue(entry.isFinishing)
        assertNotEquals(refreshToken, userSession.authData!!.refreshToken)
    }
}
