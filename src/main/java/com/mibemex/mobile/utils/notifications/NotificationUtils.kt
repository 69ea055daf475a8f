package com.mibemex.mobile.utils.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

fun showNotification(
    notificationConfig: NotificationConfig,
    context: Context,
    contentIntent: PendingIntent
) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // NotificationChannel exists only from API 26. Once a channel exists, later calls do not
    // change its importance or lock-screen visibility.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        createNotificationChannel(
            notificationConfig,
            notificationManager
        )
    }

    val bigTextStyle = NotificationCompat.BigTextStyle()
        .setBigContentTitle(notificationConfig.bigContentTitle)
        .bigText(notificationConfig.bigText)

    // On API 26+ the channel's importance governs, so the priority and defaults set here take
    // effect only on older versions.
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

    // A later call with the same notificationId replaces this notification instead of adding
    // another.
    notificationManager.notify(notificationConfig.notificationId, notification)
}

@TargetApi(26)
private fun createNotificationChannel(
    notificationConfig: NotificationConfig,
    notificationManager: NotificationManager
) {
    val channel = NotificationChannel(
        notificationConfig.chanelId,
        notificationConfig.chanelName,
        notificationConfig.channelImportance
    )

    channel.lockscreenVisibility = notificationConfig.channelLockScreenVisibility

    // Создаём канал
    notificationManager.createNotificationChannel(channel)
}

fun handleNotification(data: Map<String, String>) {

}
