/*
 * Converts FbLoginRequest to and from a JSON object with the keys socialAccessToken, origin and
 * provider, all read and written by one String adapter. fromJson accepts keys in any order,
 * rejects JSON null for each, skips unknown keys and records in a bit mask which of origin and
 * provider appeared; socialAccessToken has no bit and must be present on both paths. When both
 * masked keys appeared, it calls the constructor directly. Otherwise it calls the defaults
 * constructor by reflection, cached in constructorRef, so absent keys take their defaults. toJson
 * always writes all three keys.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FbLoginRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FbLoginRequest>() {
  /**
   * The index order here sets the when branches in fromJson: 0 is socialAccessToken, 1 is origin,
   * 2 is provider, and -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialAccessToken",
      "origin", "provider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "socialAccessToken")

  @Volatile
  private var constructorRef: Constructor<FbLoginRequest>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FbLoginRequest").append(')') }

  override fun fromJson(reader: JsonReader): FbLoginRequest {
    var socialAccessToken: String? = null
    var origin: String? = null
    var provider: String? = null
    // Starts with every bit set. Reading origin clears bit 1 and reading provider clears bit 2, so
    // a bit still set marks an argument to default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // socialAccessToken was declared non-null, so fail if we see a null value.
          socialAccessToken = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("socialAccessToken", "socialAccessToken", reader)
        }
        1 -> {
          // origin was declared non-null, so fail if we see a null value.
          origin = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("origin", "origin", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // provider was declared non-null, so fail if we see a null value.
          provider = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("provider", "provider", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared. For example, input holding only
    // socialAccessToken and origin leaves mask0 at 0xfffffffd, so the reflective branch runs and
    // provider takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FbLoginRequest(
          socialAccessToken = socialAccessToken ?: throw Util.missingProperty(
              "socialAccessToken", "socialAccessToken", reader),
          origin = origin!!,
          provider = provider!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FbLoginRequest> = this.constructorRef ?:
          FbLoginRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          socialAccessToken ?: throw Util.missingProperty("socialAccessToken", "socialAccessToken",
              reader),
          origin,
          provider,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FbLoginRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialAccessToken")
    stringAdapter.toJson(writer, value_.socialAccessToken)
    writer.name("origin")
    stringAdapter.toJson(writer, value_.origin)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.endObject()
  }
}
