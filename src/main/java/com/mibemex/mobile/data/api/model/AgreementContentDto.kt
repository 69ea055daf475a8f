/*
 * Agreement JSON body: optional content items, dictionary name and locale, each defaulting to
 * null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementContentDto(
    val content: List<AgreementContentItemDto>? = null,
    val dictionaryName: String? = null,
    val locale: String? = null,
)
