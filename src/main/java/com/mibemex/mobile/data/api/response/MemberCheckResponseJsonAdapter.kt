/*
 * Converts MemberCheckResponse to and from JSON with Moshi. fromJson walks the object's names,
 * passes the result value to a nullable Boolean adapter and ignores every other name. toJson
 * always writes the result key, and writes null when the field is null.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberCheckResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemberCheckResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "result")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MemberCheckResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MemberCheckResponse {
    var result: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for result and -1 for any name not in options. If the result key is
      // missing, the field stays null, so {} parses to a response with a null result.
      when (reader.selectName(options)) {
        0 -> result = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MemberCheckResponse(
        result = result,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberCheckResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableBooleanAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
