/*
 * Holds the settings for a notification channel and a notification, built through the nested
 * Builder. Builder starts every field at a default, and each setter changes one field and returns
 * the same Builder for chaining. build copies the current values into a NotificationConfig whose
 * properties are read-only.
 */
package com.mibemex.mobile.utils.notifications

import android.app.Notification
import android.app.NotificationManager

import androidx.core.app.NotificationCompat

import com.mibemex.mobile.R

/**
 * The fields split into channel settings, which start with chanel or channel, and per-notification
 * settings; icon and colorResId hold resource ids.
 */
class NotificationConfig(
    val chanelId: String,
    val chanelName: String,
    val channelImportance: Int,
    val channelLockScreenVisibility: Int,
    val notificationId: Int,
    val bigContentTitle: String,
    val bigText: String,
    val defaultOptions: Int,
    val icon: Int,
    val colorResId: Int,
    val priority: Int,
    val notificationVisibility: Int,
    val autoCancel: Boolean
) {

    companion object {
        /**
         * These are the defaults used when the caller sets no channel or id, so every config built
         * without overrides shares one channel id, one channel name and the notification id 1234.
         */
        private const val CHANEL_ID = "CHANEL_ID"
        private const val CHANEL_NAME = "CHANEL_NAME"
        private const val NOTIFICATION_ID = 1234
    }

    /**
     * Because Builder is a data class, it also gets equals, copy and toString over its current
     * settings.
     */
    data class Builder(
        private var chanelId: String = CHANEL_ID,
        private var chanelName: String = CHANEL_NAME,
        private var channelImportance: Int = NotificationManager.IMPORTANCE_DEFAULT,
        private var channelLockScreenVisibility: Int = 0,
        private var notificationId: Int = NOTIFICATION_ID,
        private var bigContentTitle: String = "",
        private var bigText: String = "",
        private var defaultOptions: Int = Notification.DEFAULT_ALL,
        private var icon: Int = R.drawable.notyfikacja,
        private var colorResId: Int = R.color.blue,
        private var priority: Int = NotificationCompat.PRIORITY_DEFAULT,
        private var notificationVisibility: Int = 1,
        private var autoCancel: Boolean = true
    ) {
        fun chanelId(chanelId: String) = apply { this.chanelId = chanelId }

        fun chanelName(chanelName: String) = apply { this.chanelName = chanelName }

        fun channelImportance(channelImportance: Int) = apply { this.channelImportance = channelImportance }

        fun channelLockScreenVisibility(channelLockScreenVisibility: Int) =
            apply { this.channelLockScreenVisibility = channelLockScreenVisibility }

        fun notificationId(notificationId: Int) = apply { this.notificationId = notificationId  }

        fun bigContentTitle(bigContentTitle: String) = apply { this.bigContentTitle = bigContentTitle }

        fun bigText(bigText: String) = apply { this.bigText = bigText }

        fun defaultOptions(defaultOptions: Int) = apply { this.defaultOptions = defaultOptions }

        fun icon(icon: Int) = apply { this.icon = icon }

        fun colorResId(colorResId: Int) = apply { this.colorResId = colorResId }

        fun priority(priority: Int) = apply { this.priority = priority  }

        fun notificationVisibility(notificationVisibility: Int) = apply { this.notificationVisibility = notificationVisibility }

        fun autoCancel(autoCancel: Boolean) = apply { this.autoCancel = autoCancel }

        /**
         * build does not reset any field, so the same Builder can be tweaked and built again. A
         * config that has already been built keeps the values it received.
         */
        fun build() = NotificationConfig(
            chanelId = chanelId,
            chanelName = chanelName,
            channelImportance = channelImportance,
            channelLockScreenVisibility = channelLockScreenVisibility,
            notificationId = notificationId,
            bigContentTitle = bigContentTitle,
            bigText = bigText,
            defaultOptions = defaultOptions,
            icon = icon,
            colorResId = colorResId,
            priority = priority,
            notificationVisibility = notificationVisibility,
            autoCancel = autoCancel
        )
    }
}
