/*
 * Groups survey questions under an id and title; every field is nullable.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SurveyQuestionGroupDto(
    val id: Long?,
    val title: String?,
    val questions: List<SurveyQuestionDto>?
) : Serializable
