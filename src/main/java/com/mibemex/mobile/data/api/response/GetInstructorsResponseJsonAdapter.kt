/*
 * Converts GetInstructorsResponse to and from JSON with Moshi. A one-entry name table matches the
 * content key, a delegate adapter handles the trainer list, and every other key is skipped.
 * Reading and writing are independent and keep no state between calls.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.TrainerDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetInstructorsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInstructorsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * The delegate for List<TrainerDto> is resolved once at construction, and it may return null
   * because the property is nullable.
   */
  private val listOfTrainerDtoAdapter: JsonAdapter<List<TrainerDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrainerDto::class.java), emptySet(),
      "content")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("GetInstructorsResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetInstructorsResponse {
    reader.beginObject()
    var content: List<TrainerDto>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent or JSON-null content leaves the field null, so {} yields
        // GetInstructorsResponse(content = null) instead of an error.
        0 -> content = listOfTrainerDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetInstructorsResponse(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value: GetInstructorsResponse?) {
    if (value == null) {
      // A null top-level value is rejected, so callers must wrap the adapter with nullSafe() to
      // write null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfTrainerDtoAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
