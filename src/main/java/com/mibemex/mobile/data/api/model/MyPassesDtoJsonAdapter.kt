/*
 * Reads and writes MyPassesDto as a JSON object with a single content key, delegating the list
 * itself to a List<PassDto> adapter from the given Moshi. Unlike nullable fields, content is
 * mandatory: fromJson throws whether it is null or absent.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyPassesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MyPassesDto>() {
  /**
   * The capacity 33 is the exact result length: 21 + 11 + 1 characters.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MyPassesDto").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * Types.newParameterizedType builds the List<PassDto> type, so Moshi returns an adapter that
   * decodes each element as a PassDto.
   */
  private val listOfPassDtoAdapter: JsonAdapter<List<PassDto>> =
      moshi.adapter<List<PassDto>>(Types.newParameterizedType(List::class.java,
      PassDto::class.java), emptySet(), "content")

  public override fun fromJson(reader: JsonReader): MyPassesDto {
    var content: List<PassDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, naming the field and the reader path, instead of
        // reaching the constructor.
        0 -> content = listOfPassDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the loop never saw content, missingProperty throws, so an empty object {} fails to
    // decode.
    return MyPassesDto(
        content = content ?: throw Util.missingProperty("content", "content", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MyPassesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfPassDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
