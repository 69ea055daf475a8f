/*
 * Reads and writes TrainerDto.ProfilePhoto as a JSON object with three required fields: main,
 * position and url. fromJson stores each recognised key in a nullable local, skips unknown keys,
 * and only after the object closes checks that all three were seen before constructing. toJson
 * emits the fields in that same order. No state changes between calls.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrainerDto_ProfilePhotoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainerDto.ProfilePhoto>() {
  /**
   * Positions map to the when branches in fromJson: 0 main, 1 position, 2 url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("main", "position", "url")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "main")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TrainerDto.ProfilePhoto").append(')') }

  override fun fromJson(reader: JsonReader): TrainerDto.ProfilePhoto {
    var main: Boolean? = null
    var position: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"main":null} throws unexpectedNull at this branch, while {} reads cleanly and
        // then throws missingProperty for main after endObject.
        0 -> main = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("main", "main", reader)
        1 -> position = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("position", "position", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps unknown keys, including nested structures, from
          // breaking the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in parameter order, so when several keys are missing the error reports main
    // before position before url.
    return TrainerDto.ProfilePhoto(
        main = main ?: throw Util.missingProperty("main", "main", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TrainerDto.ProfilePhoto?) {
    // Null is rejected rather than written as JSON null; wrap the adapter with nullSafe() to allow
    // it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("main")
    booleanAdapter.toJson(writer, value_.main)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
