/*
 * Generic page of results with its position and count metadata; sort is left untyped, so it
 * accepts any JSON value.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class PagedResponse<T>(
    val content: List<T>,
    val first: Boolean,
    val last: Boolean,
    val number: Int,
    val numberOfElements: Int,
    val size: Int,
    val sort: Any?,
    val totalElements: Int,
    val totalPages: Int
)
