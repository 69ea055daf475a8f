/*
 * Wraps the dictionary item list read from JSON; a missing content key leaves it null.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.DictionaryItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DictionariesResponse(
    val content: List<DictionaryItem>?,
)
