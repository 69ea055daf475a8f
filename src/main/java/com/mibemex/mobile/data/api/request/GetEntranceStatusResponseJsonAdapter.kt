/*
 * Converts GetEntranceStatusResponse to and from a JSON object holding only the key result. A
 * missing key or a JSON null yields a null result, and other keys are skipped.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetEntranceStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetEntranceStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "result")

  /**
   * Capacity 47 is the exact length: 21 prefix characters, 25 for the class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetEntranceStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetEntranceStatusResponse {
    var result: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetEntranceStatusResponse(
        result = result
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetEntranceStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    // Writes the key even for a null result; the writer's serializeNulls setting decides whether
    // it stays in the output.
    nullableStringAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
