/*
 * Pairs an optional numeric id with an optional SurveyDto from a member survey response.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.surveys.SurveyDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberSurveyResponseDto (
    val id: Long?,
    val survey: SurveyDto?
)
