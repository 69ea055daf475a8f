/*
 * Entry PIN reply; every field is nullable, so absent keys simply read as null.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class GetEntryPinResponse(
    val entryAvailable: Boolean?,
    val message: String?,
    val pin: String?,
)
