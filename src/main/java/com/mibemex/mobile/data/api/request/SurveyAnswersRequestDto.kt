/*
 * Request body carrying a list of outgoing survey answers, serialized by a generated Moshi
 * adapter.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.surveys.OutgoingAnswerDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveyAnswersRequestDto(
    val answers: List<OutgoingAnswerDto>
)
