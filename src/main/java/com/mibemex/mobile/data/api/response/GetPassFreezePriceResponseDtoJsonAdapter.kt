/*
 * Converts GetPassFreezePriceResponseDto to and from JSON with Moshi. It matches only the result
 * key and reads it through a boxed Double adapter, skipping any other key.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetPassFreezePriceResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPassFreezePriceResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * javaObjectType selects java.lang.Double rather than the primitive, so the delegate can hand
   * back null for a JSON null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "result")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GetPassFreezePriceResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): GetPassFreezePriceResponseDto {
    reader.beginObject()
    var result: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent or null result leaves the field null, and each matching key reassigns it, so
        // the last occurrence wins.
        0 -> result = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetPassFreezePriceResponseDto(
        result = result
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPassFreezePriceResponseDto?) {
    // A null value is rejected, so callers needing null output must use nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    doubleAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
