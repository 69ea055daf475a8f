/*
 * Converts UpdateAgreementsRequestDto to and from a JSON object with the keys "version" and
 * "agreements", and hands each value to a Moshi adapter that the constructor obtains once. Reading
 * collects both fields into locals and builds the object only after the closing brace, so both
 * keys must be present and non-null.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.AcceptedDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UpdateAgreementsRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateAgreementsRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "agreements")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "version")

  private val mapOfStringAcceptedDtoAdapter: JsonAdapter<Map<String, AcceptedDto>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AcceptedDto::class.java), emptySet(), "agreements")

  /**
   * The capacity 48 is exactly the text length: 21 characters of "GeneratedJsonAdapter(", 26 of
   * the class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UpdateAgreementsRequestDto").append(')')
  }

  override fun fromJson(reader: JsonReader): UpdateAgreementsRequestDto {
      var version: Int? = null
      var agreements: Map<String, AcceptedDto>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // selectName returns 0 or 1 by position in options and -1 for any other key. If a key
        // appears twice, the later value overwrites the earlier one.
        when (reader.selectName(options)) {
          0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          1 -> agreements = mapOfStringAcceptedDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("agreements", "agreements", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // A local that is still null here means its key never appeared, so this reports a missing
      // property. An explicit null is rejected earlier, inside the loop.
      return UpdateAgreementsRequestDto(
          version = version ?: throw Util.missingProperty("version", "version", reader),
          agreements = agreements ?: throw Util.missingProperty("agreements", "agreements", reader),
      )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateAgreementsRequestDto?) {
    // A null value is refused rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("agreements")
    mapOfStringAcceptedDtoAdapter.toJson(writer, value_.agreements)
    writer.endObject()
  }
}
