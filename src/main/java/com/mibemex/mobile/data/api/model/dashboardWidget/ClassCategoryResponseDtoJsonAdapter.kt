/*
 * Reads and writes ClassCategoryResponseDto as a JSON object with Moshi. fromJson starts every
 * field at null and walks the object's keys. It uses selectName against the options table to route
 * each value either to a nullable Long adapter for id or to a shared nullable String adapter for
 * the five text fields. The collected values build the DTO after endObject. toJson emits the same
 * six names in the same order. Keys absent from the input stay null rather than causing a failure.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClassCategoryResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClassCategoryResponseDto>() {
  /**
   * Positions 0 to 5 are the branch indices used in fromJson, so reordering names here without
   * changing the when branches would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "backgroundUrl", "color", "description",
      "iconUrl")

  /**
   * Long::class.javaObjectType requests the boxed Long type, whose built-in Moshi adapter maps a
   * JSON null to null rather than failing as a primitive long would.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ClassCategoryResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ClassCategoryResponseDto {
    var id: Long? = null
    var name: String? = null
    var backgroundUrl: String? = null
    var color: String? = null
    var description: String? = null
    var iconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> backgroundUrl = nullableStringAdapter.fromJson(reader)
        3 -> color = nullableStringAdapter.fromJson(reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        5 -> iconUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ClassCategoryResponseDto(
        id = id,
        name = name,
        backgroundUrl = backgroundUrl,
        color = color,
        description = description,
        iconUrl = iconUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClassCategoryResponseDto?) {
    if (value_ == null) {
      // A top-level null is refused; callers that need null output wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("backgroundUrl")
    nullableStringAdapter.toJson(writer, value_.backgroundUrl)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("iconUrl")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.endObject()
  }
}
