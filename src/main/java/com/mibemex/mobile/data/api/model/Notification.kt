/*
 * Holds a notification's title and body, either of which may be null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notification(
    val title: String?,
    val body: String?
)
