/*
 * Holds a status string, which defaults to READ when not given.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkAsReadRequest(
 val status: String = "READ"
)
