/*
 * Reads and writes PagedInboxItemsDto as a JSON object with one required content array. Unknown
 * keys are skipped, and content is parsed by the InboxItemDto list adapter obtained from Moshi at
 * construction.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PagedInboxItemsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PagedInboxItemsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val listOfInboxItemDtoAdapter: JsonAdapter<List<InboxItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InboxItemDto::class.java),
      emptySet(), "content")

  /**
   * 40 matches the result length: 21 for the prefix, 18 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PagedInboxItemsDto").append(')') }

  override fun fromJson(reader: JsonReader): PagedInboxItemsDto {
    var content: List<InboxItemDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for content fails here at once instead of reaching the non-null
        // constructor parameter.
        0 -> content = listOfInboxItemDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, content is still null and parsing fails with a missing-property
    // error.
    return PagedInboxItemsDto(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PagedInboxItemsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfInboxItemDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
