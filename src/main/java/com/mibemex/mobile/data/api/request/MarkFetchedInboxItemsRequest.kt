/*
 * Holds one required lastInboxItemId number, serialized as a single-key JSON object.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkFetchedInboxItemsRequest(
 val lastInboxItemId: Long
)
