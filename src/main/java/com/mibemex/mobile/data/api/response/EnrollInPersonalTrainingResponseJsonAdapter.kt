/*
 * Converts EnrollInPersonalTrainingResponse to and from JSON. fromJson finds "result" through
 * options, reads it with a nullable Long adapter and skips every other key. It then calls the
 * constructor directly, since no field has a default. A missing key and a JSON null both give a
 * null result.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EnrollInPersonalTrainingResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnrollInPersonalTrainingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The boxed Long type lets a JSON null become null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "result")

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("EnrollInPersonalTrainingResponse").append(')') }

  override fun fromJson(reader: JsonReader): EnrollInPersonalTrainingResponse {
    var result: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = nullableLongAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed to move past an unknown name and its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnrollInPersonalTrainingResponse(
        result = result
    )
  }

  /**
   * Null input throws; wrap the adapter with nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value_: EnrollInPersonalTrainingResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableLongAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
