/*
 * Reads and writes InstructorDtoNewApi JSON with Moshi: both keys are optional and nullable,
 * unknown keys are skipped, and toJson writes both keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InstructorDtoNewApiJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InstructorDtoNewApi>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InstructorDtoNewApi").append(')') }

  override fun fromJson(reader: JsonReader): InstructorDtoNewApi {
    var id: Long? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index in options or -1, leaving an unmatched name for skipName to
      // consume before its value is skipped.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object {} yields an instructor with both id and name null.
    return InstructorDtoNewApi(
        id = id,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: InstructorDtoNewApi?) {
    // A null instructor is refused; wrapping the adapter with nullSafe lets nulls through.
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
