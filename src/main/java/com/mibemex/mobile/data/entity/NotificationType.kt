/*
 * Package-level enum of four notification kinds, separate from Notification's nested enum.
 */
package com.mibemex.mobile.data.entity

enum class NotificationType {
    REMINDER_CLASSES,
    REMINDER_PASS,
    DEEP_LINK,
    SURVEY
}
