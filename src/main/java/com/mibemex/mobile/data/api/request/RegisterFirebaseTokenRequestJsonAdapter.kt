/*
 * Converts RegisterFirebaseTokenRequest to and from a JSON object with the keys token and
 * serviceType through Moshi. Reading walks the object once and routes each known key, by its index
 * in the options table, to either the String adapter or the ServiceType adapter. Unknown keys are
 * skipped. Both fields are required, and construction waits until the object ends, so the keys may
 * appear in any order.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION", "DeprecatedCallableAddReplaceWith")
class RegisterFirebaseTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegisterFirebaseTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "serviceType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * This adapter is resolved from the given Moshi instance, so the JSON spelling of the enum
   * values follows whatever adapter it supplies for ServiceType.
   */
  private val serviceTypeAdapter: JsonAdapter<RegisterFirebaseTokenRequest.ServiceType> =
      moshi.adapter(RegisterFirebaseTokenRequest.ServiceType::class.java, emptySet(), "serviceType")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RegisterFirebaseTokenRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): RegisterFirebaseTokenRequest {
    var token: String? = null
    var serviceType: RegisterFirebaseTokenRequest.ServiceType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        1 -> {
          serviceType = serviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceType",
              "serviceType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws a missing-property error here, while a JSON null on either key has
    // already thrown inside the loop.
    return RegisterFirebaseTokenRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        serviceType = serviceType ?: throw Util.missingProperty("serviceType", "serviceType", reader)
    )
  }

  /**
   * Writes token before serviceType, and rejects a null value instead of writing it as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RegisterFirebaseTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("serviceType")
    serviceTypeAdapter.toJson(writer, value_.serviceType)
    writer.endObject()
  }
}
