/*
 * Maps ClassInstructorResponseDto to and from a two-field JSON object using Moshi. fromJson
 * matches each key by index against the options table, sends id through a boxed Long adapter and
 * name through a String adapter, and skips anything else. toJson writes id, then name.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClassInstructorResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClassInstructorResponseDto>() {
  /**
   * Index 0 is id and index 1 is name, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ClassInstructorResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ClassInstructorResponseDto {
    var id: Long? = null
    var name: String? = null
    // beginObject throws if the input is not a JSON object, for example an array or null.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, including any
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ClassInstructorResponseDto(
        id = id,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClassInstructorResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
