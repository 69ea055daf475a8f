/*
 * Notification entity keyed by a Long id, with every other field optional and null by default;
 * Moshi builds its JSON adapter from the annotation.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.entity.base.Entity
import com.mibemex.mobile.data.entity.pass.Pass
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notification(
    override val id: Long,
    val title: String? = null,
    val photo: String? = null,
    val date: String? = null,
    val pass: Pass? = null,
    val classes: String? = null,
    val description: String? = null,
    val type: NotificationType? = null,
) : Entity<Long> {
    /**
     * This nested enum is distinct from the package-level NotificationType of the same simple
     * name, and NotificationJsonAdapter uses this one.
     */
    enum class NotificationType {
        TEXT, PHOTO, PAYMENT, CLASSES
    }
}
