/*
 * Reads and writes UpdateEmailRequest as a JSON object holding "version" and "email", with each
 * value handled by an adapter taken from Moshi. Extra keys in the input are skipped, while a
 * missing or null "version" or "email" makes parsing throw.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UpdateEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateEmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "email")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Capacity 40 is the exact length: 21 characters of prefix, 18 of the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UpdateEmailRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): UpdateEmailRequest {
      var version: Int? = null
      var email: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          // An explicit JSON null for email throws here. If the key appears twice, the later value
          // wins.
          1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Both locals stay null only when their key was absent, so this reports a missing property
      // rather than a null value.
      return UpdateEmailRequest(
          version = version ?: throw Util.missingProperty("version", "version", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
      )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateEmailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are always written in the fixed order version then email, whatever order the input
    // had.
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
