/*
 * Holds one survey question from JSON, with its type as a raw string and its answers as a list;
 * every field may be null.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SurveyQuestionDto(
    val id: Long?,
    val type: String?,
    val value: String?,
    val answers: List<IncomingAnswerDto>?
) : Serializable {

    enum class QuestionType {
        MULTIPLE,
        POINT,
        SINGLE
    }
}
