/*
 * Converts ZoneDto to and from JSON with required long id and clubId and optional string name.
 * fromJson records in mask0 whether name appeared, then builds the DTO either directly or through
 * a reflectively found defaults constructor so name's default applies.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZoneDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ZoneDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "clubId", "name")

  /**
   * A primitive long adapter, so fromJson rejects JSON null for id and clubId with unexpectedNull.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<ZoneDto>? = null

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ZoneDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): ZoneDto {
    var id: Long? = null
    var clubId: Long? = null
    var name: String? = null
    // Every bit starts set; bit 2 stands for the third constructor parameter, name, and a set bit
    // means use its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          clubId = longAdapter.fromJson(reader)
          if (clubId == null) {
            throw Util.unexpectedNull("clubId", "clubId", reader)
          }
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clears bit 2: -1 and 0xfffffffb gives 0xfffffffb, even when the JSON value is null.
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
    // Example: {"id":1,"clubId":2,"name":null} arrives here with bit 2 cleared and builds directly
    // with name null; without a name key mask0 stays -1 and the reflective path runs.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ZoneDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          clubId = clubId ?: throw Util.missingProperty("clubId", "clubId", reader),
          name = name
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val constructor = this.constructorRef ?: ZoneDto::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The mask tells the synthetic constructor which parameters take defaults; the trailing null
    // fills its marker slot.
    return constructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        clubId ?: throw Util.missingProperty("clubId", "clubId", reader),
        name,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ZoneDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("clubId")
    longAdapter.toJson(writer, value_.clubId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
