/*
 * Reads and writes TrainerDto.Pictogram as a JSON object with three required fields: name,
 * position and url. fromJson collects each field into a nullable local while skipping unknown
 * keys, then demands all three before constructing the object. toJson writes them back in the same
 * fixed order. The adapter keeps no mutable state between calls.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrainerDto_PictogramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainerDto.Pictogram>() {
  /**
   * Positions map to the when branches in fromJson: 0 name, 1 position, 2 url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "position", "url")

  /**
   * Reused for both name and url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "position")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TrainerDto.Pictogram").append(')') }

  override fun fromJson(reader: JsonReader): TrainerDto.Pictogram {
    var name: String? = null
    var position: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, while an absent key only fails after
        // endObject with missingProperty.
        0 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> position = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("position", "position", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects or arrays, leaving the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in parameter order, so with several keys missing the error names name first.
    return TrainerDto.Pictogram(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TrainerDto.Pictogram?) {
    // Null is rejected rather than written as JSON null; use nullSafe() for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
