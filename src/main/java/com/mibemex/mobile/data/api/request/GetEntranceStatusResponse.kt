/*
 * Response body with one nullable result string, mapped by a generated Moshi adapter.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetEntranceStatusResponse(
    val result: String?
)
