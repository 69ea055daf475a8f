/*
 * Moshi adapter for MemberSurveyResponseDto. fromJson reads id through a nullable Long adapter and
 * survey through the adapter Moshi supplies for SurveyDto, and skips other keys. toJson writes id
 * and then survey.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.surveys.SurveyDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberSurveyResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemberSurveyResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "survey")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Looked up once when this adapter is built, then reused for every survey value, including its
   * nested object.
   */
  private val nullableSurveyDtoAdapter: JsonAdapter<SurveyDto?> =
      moshi.adapter(SurveyDto::class.java, emptySet(), "survey")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MemberSurveyResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MemberSurveyResponseDto {
    var id: Long? = null
    var survey: SurveyDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Reads a JSON number. If the value is an explicit null or the key is missing, id stays
        // null.
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> survey = nullableSurveyDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no defaults to apply, so missing keys simply map to null and any JSON object, even
    // {}, yields a response.
    return MemberSurveyResponseDto(
        id = id,
        survey = survey,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberSurveyResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("survey")
    nullableSurveyDtoAdapter.toJson(writer, value_.survey)
    writer.endObject()
  }
}
