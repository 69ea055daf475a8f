/*
 * Moshi adapter for AcceptedDto as a JSON object with one accepted key. fromJson marks each key it
 * sees in a bitmask; if accepted appeared it calls the ordinary constructor, otherwise the
 * synthetic constructor that applies Kotlin defaults, looked up once by reflection and kept in
 * constructorRef. toJson always writes the key.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AcceptedDtoJsonAdapter (
  moshi: Moshi
) : JsonAdapter<AcceptedDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accepted")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "accepted")

  @Volatile
  private var constructorRef: Constructor<AcceptedDto>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AcceptedDto").append(')') }

  override fun fromJson(reader: JsonReader): AcceptedDto {
    var accepted: Boolean? = false
    // All bits start set; a set bit marks an absent property needing its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is an error because accepted is a non-null Boolean.
          accepted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accepted",
              "accepted", reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading accepted clears bit 0, turning -1 into -2; an empty object keeps -1 and gets the
    // false default.
    return if (mask0 == -2) {
      AcceptedDto(
          accepted = accepted!!
      )
    } else {
      val localConstructor: Constructor<AcceptedDto> = this.constructorRef ?:
          AcceptedDto::class.java.getDeclaredConstructor(Boolean::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          accepted,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AcceptedDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accepted")
    booleanAdapter.toJson(writer, value_.accepted)
    writer.endObject()
  }
}
