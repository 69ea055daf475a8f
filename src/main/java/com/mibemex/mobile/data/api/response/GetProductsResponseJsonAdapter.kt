/*
 * Converts GetProductsResponse to and from JSON with Moshi. Unlike the DTO responses, the list
 * elements are Product entities, whose adapter Moshi resolves when this adapter is built. The
 * content key is mandatory and must not be null, while unrecognized keys are skipped.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetProductsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetProductsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val listOfProductAdapter: JsonAdapter<List<Product>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "content")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetProductsResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetProductsResponse {
    reader.beginObject()
    var content: List<Product>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws unexpectedNull immediately, while {"content": []} becomes an
        // empty list.
        0 -> content = listOfProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetProductsResponse(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetProductsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    // The list is written through the same element adapter that reading uses.
    listOfProductAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
