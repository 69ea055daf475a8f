/*
 * Checks the app's push service: the data of a RemoteMessage becomes a notification whose title
 * and body match the message, and a tap on it opens EntryActivity with the message's fields as
 * extras. The helper receive builds the message, passes it to a service that Robolectric sets up,
 * and reads back the last posted notification through shadows.
 */
package com.mibemex.mobile.utils.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.presentation.screen.EntryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushMessagingServiceTest : AppTest() {

    /** Hands the data to the app's push service and returns what a tap on its notification opens. */
    private fun receive(vararg data: Pair<String, String>): Intent {
        val service = Robolectric.setupService(PushMessagingService::class.java)
        // Only the data pairs matter to the service here; the builder's target argument is a
        // placeholder.
        service.onMessageReceived(RemoteMessage.Builder("x").apply { data.forEach { addData(it.first, it.second) } }.build())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // last() takes the notification just posted, because the first call's notification is
        // still held by the manager during the second call.
        val notification = shadowOf(manager).allNotifications.last()
        assertEquals(data.toMap()["title"], shadowOf(notification).contentTitle.toString())
        assertEquals(data.toMap()["body"], shadowOf(notification).contentText.toString())
        // The saved intent is the one inside the notification's PendingIntent, which is what a tap
        // would start.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun pushShowsANotificationThatOpensTheAppWithTheMessagesData() {
        val link = "https://app.deeplink.example/inbox?messageId=216"
        val deepLink = receive("type" to "DEEP_LINK", "deepLink" to link, "title" to "New message", "body" to "Open it")
        assertEquals(EntryActivity::class.java.name, deepLink.component?.className)
        assertEquals("DEEP_LINK", deepLink.getStringExtra("type"))
        assertEquals(link, deepLink.getStringExtra("deepLink"))

        val survey = receive("type" to "SURVEY", "memberSurveyId" to "9001", "title" to "Survey", "body" to "Tell us")
        assertEquals(EntryActivity::class.java.name, survey.component?.className)
        assertEquals("SURVEY", survey.getStringExtra("type"))
        // memberSurveyId is sent as the string "9001" but must be read back as a long, so the
        // service has to convert it; a missing or unconverted extra would give the default 0.
        assertEquals(9001L, survey.getLongExtra("memberSurveyId", 0))
    }
}
