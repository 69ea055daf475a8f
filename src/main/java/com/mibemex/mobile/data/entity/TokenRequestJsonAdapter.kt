/*
 * Converts TokenRequest to and from a JSON object with email and password keys. fromJson tracks
 * which keys arrived in a bit mask. If either key is missing, it builds the object through the
 * cached synthetic constructor so the Kotlin defaults apply. toJson always writes both keys.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [TokenRequest], in the form the Moshi code generator produces.
 */
class TokenRequestJsonAdapter(
  moshi: Moshi) : JsonAdapter<TokenRequest>() {
  /**
   * selectName returns an index into this list: 0 for email, 1 for password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<TokenRequest>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TokenRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): TokenRequest {
    var email: String? = null
    var password: String? = null
    // Every bit starts set; reading email clears bit 0 and reading password clears bit 1, and any
    // bit still set tells the constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws rather than falling back to the default.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys read gives 0xfffffffc; with only email read the mask stays 0xfffffffe, so password
    // defaults to empty.
    if (mask0 == 0xfffffffc.toInt()) {
      return TokenRequest(
        email = email!!,
        password = password!!
      )
    } else {
      // Some properties are missing: use the synthetic constructor so their defaults apply.
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?: TokenRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching skips the reflective lookup on later partial reads.
        this.constructorRef = it
      }
      return constructor.newInstance(email, password, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
