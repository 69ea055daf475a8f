/*
 * Holds an optional id, value text and html flag, each defaulting to null.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForeignerDocumentContent(
    val id: Long? = null,
    val value: String? = null,
    val html: Boolean? = null
)
