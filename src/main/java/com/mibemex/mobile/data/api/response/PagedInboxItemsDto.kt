/*
 * Wraps one page of inbox items, whose list is required and non-null.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagedInboxItemsDto (val content: List<InboxItemDto>)
