/*
 * Holds one survey and its question groups, with every field nullable.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveyDto(
        val id: Long?,
        val title: String?,
        val description: String?,
        val questionGroups: List<SurveyQuestionGroupDto>?
)
