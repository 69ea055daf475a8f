/*
 * Localized foreigner document type dictionary; all three properties are non-null, so the JSON
 * must supply each.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class GetForeignerDocumentTypesResponse(
    val dictionaryName: String,
    val locale: String,
    val content: List<ForeignerDocumentContent>,
)
