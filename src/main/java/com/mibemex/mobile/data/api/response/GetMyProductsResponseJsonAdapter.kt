/*
 * Converts GetMyProductsResponse to and from JSON with Moshi, and requires the content key to be
 * present and non-null. fromJson scans keys with a one-entry name table, passes the array to a
 * List<ProductDto> adapter and skips all other keys. The missing-key check runs only after the
 * object is closed.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.ProductDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetMyProductsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMyProductsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val listOfProductDtoAdapter: JsonAdapter<List<ProductDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductDto::class.java), emptySet(),
      "content")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GetMyProductsResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetMyProductsResponse {
    reader.beginObject()
    var content: List<ProductDto>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once through Util.unexpectedNull, so {"content": null} throws
        // instead of producing an empty list.
        0 -> content = listOfProductDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetMyProductsResponse(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetMyProductsResponse?) {
    // A null value is rejected, so wrap the adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfProductDtoAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
