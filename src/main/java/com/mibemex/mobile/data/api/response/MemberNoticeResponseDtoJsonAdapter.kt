/*
 * Moshi adapter for MemberNoticeResponseDto. fromJson fills showMessage and value through nullable
 * Boolean and String adapters as their keys appear, in any order. toJson writes both keys back and
 * writes null for absent fields.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberNoticeResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemberNoticeResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("showMessage", "value")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showMessage")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MemberNoticeResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MemberNoticeResponseDto {
    var showMessage: Boolean? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 is showMessage, 1 is value. For -1, an unknown
      // name, both the name and its value are skipped so the reader stays in step.
      when (reader.selectName(options)) {
        0 -> showMessage = nullableBooleanAdapter.fromJson(reader)
        1 -> value_ = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys missing from the JSON stay null, so {} yields two null fields. If a key appears twice,
    // the later value wins.
    return MemberNoticeResponseDto(
        showMessage = showMessage,
        value = value_,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberNoticeResponseDto?) {
    // Null input is rejected here; the nullSafe wrapper named in the message is what allows
    // writing null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showMessage")
    nullableBooleanAdapter.toJson(writer, value_.showMessage)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
