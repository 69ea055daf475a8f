/*
 * Converts SurveyAnswersRequestDto to and from JSON with Moshi, using a single required "answers"
 * key. fromJson skips unknown keys and decodes the array through a list adapter obtained for the
 * parameterized type List<OutgoingAnswerDto>. toJson rejects a null value and writes the one key.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.surveys.OutgoingAnswerDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SurveyAnswersRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyAnswersRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("answers")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi decodes each element with the
   * adapter for OutgoingAnswerDto.
   */
  private val listOfOutgoingAnswerDtoAdapter: JsonAdapter<List<OutgoingAnswerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OutgoingAnswerDto::class.java),
      emptySet(), "answers")

  /**
   * The capacity 45 is 21 + 23 + 1, the length of "GeneratedJsonAdapter(SurveyAnswersRequestDto)".
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SurveyAnswersRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): SurveyAnswersRequestDto {
    var answers: List<OutgoingAnswerDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails here, while an empty array is accepted as an empty list.
          answers = listOfOutgoingAnswerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "answers", "answers", reader)
        }
      }
    }
    reader.endObject()
    // A body with no "answers" key reaches this point with a null value and fails with
    // missingProperty.
    return SurveyAnswersRequestDto(
        answers = answers ?: throw Util.missingProperty("answers", "answers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SurveyAnswersRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answers")
    listOfOutgoingAnswerDtoAdapter.toJson(writer, value_.answers)
    writer.endObject()
  }
}
