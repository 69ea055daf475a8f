/*
 * Converts GetBarcodeActivationStatusRequest to and from a one-key JSON object. A missing key and
 * a JSON null both decode to a null barcodeActivationStatus, and unknown keys are skipped.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetBarcodeActivationStatusRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetBarcodeActivationStatusRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("barcodeActivationStatus")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "barcodeActivationStatus")

  /**
   * Capacity 55 is the exact length: 21 characters of prefix, 33 for the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GetBarcodeActivationStatusRequest").append(')') }

  override fun fromJson(reader: JsonReader): GetBarcodeActivationStatusRequest {
    var barcodeActivationStatus: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> barcodeActivationStatus = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence and null need no distinction here, so the constructor is called directly.
    return GetBarcodeActivationStatusRequest(
        barcodeActivationStatus = barcodeActivationStatus
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetBarcodeActivationStatusRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcodeActivationStatus")
    // The key is always named; with a null value, the writer's serializeNulls setting decides
    // whether it appears in the output.
    nullableStringAdapter.toJson(writer, value_.barcodeActivationStatus)
    writer.endObject()
  }
}
