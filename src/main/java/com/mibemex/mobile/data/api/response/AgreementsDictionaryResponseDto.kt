package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.squareup.moshi.JsonClass

/**
 * Ответ со словарём согласий для заданной локали.
 */
@JsonClass(generateAdapter = true)
data class AgreementsDictionaryResponseDto(
    val dictionaryName: String,
    val locale: String,
    val content: List<AgreementContentItemDto>,
)
