/*
 * Turns a data message into a system notification. handleNotification builds a tap intent to
 * EntryActivity carrying a bundle made from the message map, wraps it in a PendingIntent, and
 * fills a NotificationConfig with the message title and body. showNotification then makes sure the
 * config's channel exists on API 26 and later, builds a big-text notification from the config, and
 * posts it under the config's notification id. Posting again with the same id replaces the shown
 * notification instead of adding a second one.
 */
package com.mibemex.mobile.utils.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.mibemex.mobile.presentation.screen.EntryActivity
import com.mibemex.mobile.utils.NotificationUtils
import com.mibemex.mobile.utils.PendingIntentUtils

fun showNotification(
    notificationConfig: NotificationConfig,
    context: Context,
    contentIntent: PendingIntent
) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Channels exist only from API 26. On older versions the channel id given to the builder is
    // ignored, and the priority, defaults and visibility from the config apply instead.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        createNotificationChannel(
            notificationConfig,
            notificationManager
        )
    }

    val bigTextStyle = NotificationCompat.BigTextStyle()
        .setBigContentTitle(notificationConfig.bigContentTitle)
        .bigText(notificationConfig.bigText)

    // Title and big text are set both on the style and as plain content, so the collapsed view
    // shows the same text as the expanded one.
    val notificationBuilder =
        NotificationCompat.Builder(context, notificationConfig.chanelId)
            .setStyle(bigTextStyle)
            .setContentTitle(notificationConfig.bigContentTitle)
            .setContentText(notificationConfig.bigText)
            .setSmallIcon(notificationConfig.icon)
            .setColor(ContextCompat.getColor(context, notificationConfig.colorResId))
            .setContentIntent(contentIntent)
            .setDefaults(notificationConfig.defaultOptions)
            .setPriority(notificationConfig.priority)
            .setVisibility(notificationConfig.notificationVisibility)
            .setAutoCancel(notificationConfig.autoCancel)

    val notification = notificationBuilder.build()

    notificationManager.notify(notificationConfig.notificationId, notification)
}

@TargetApi(26)
private fun createNotificationChannel(
    notificationConfig: NotificationConfig,
    notificationManager: NotificationManager
) {
    // If a channel with this id already exists, it keeps the importance it was first created with,
    // so a changed channelImportance does not reach users who already have the channel.
    val channel = NotificationChannel(
        notificationConfig.chanelId,
        notificationConfig.chanelName,
        notificationConfig.channelImportance
    )

    channel.lockscreenVisibility = notificationConfig.channelLockScreenVisibility

    // Создаём канал
    notificationManager.createNotificationChannel(channel)
}

/**
 * Shows a push message as a notification titled with its "title" and saying its "body". Tapping it
 * opens EntryActivity with the message's routing data (type, deep link, survey id) as extras.
 */
fun handleNotification(data: Map<String, String>, context: Context) {
    val intent = Intent(context, EntryActivity::class.java)
        .putExtras(NotificationUtils.getNotificationDataBundle(data))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    val contentIntent = PendingIntentUtils.getActivityPendingIntent(
        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
    )
    // A message without a title or body key still produces a notification, with an empty string in
    // place of the missing text.
    val notificationConfig = NotificationConfig.Builder()
        .bigContentTitle(data[TITLE_KEY].orEmpty())
        .bigText(data[BODY_KEY].orEmpty())
        .build()
    showNotification(notificationConfig, context, contentIntent)
}

private const val TITLE_KEY = "title"
private const val BODY_KEY = "body"
