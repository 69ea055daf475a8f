/*
 * Converts RegisterDeviceIdRequest to and from a JSON object with one string field,
 * mobileDeviceId, through Moshi. Reading matches each name against a prebuilt options table and
 * hands the value to a shared String adapter. The object is built only after the whole JSON object
 * has been read. Writing emits that same single field.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION", "DeprecatedCallableAddReplaceWith")
class RegisterDeviceIdRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterDeviceIdRequest>() {
  /**
   * selectName returns 0 for mobileDeviceId and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobileDeviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobileDeviceId")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceIdRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): RegisterDeviceIdRequest {
    var mobileDeviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, and a repeated key keeps the last value
          // read.
          mobileDeviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileDeviceId",
              "mobileDeviceId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the local is still null, so this throws a missing-property error.
    return RegisterDeviceIdRequest(
        mobileDeviceId = mobileDeviceId ?: throw Util.missingProperty("mobileDeviceId",
            "mobileDeviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterDeviceIdRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileDeviceId")
    stringAdapter.toJson(writer, value_.mobileDeviceId)
    writer.endObject()
  }
}
