/*
 * Converts TrainingsPerDayDto to and from a JSON object with the keys dayNumber and value.
 * fromJson matches each key against a prepared options list, stores it in a local, skips anything
 * else and builds the DTO after the object closes; toJson writes both keys in fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrainingsPerDayDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingsPerDayDto>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is dayNumber, 1 is value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dayNumber", "value")

  /**
   * The boxed Int type lets JSON null pass through, and one adapter serves both fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "dayNumber")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TrainingsPerDayDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): TrainingsPerDayDto {
    var dayNumber: Int? = null
    var value: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dayNumber = nullableIntAdapter.fromJson(reader)
        1 -> value = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the JSON leaves its field null.
    return TrainingsPerDayDto(
        dayNumber = dayNumber,
        value = value
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TrainingsPerDayDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dayNumber")
    nullableIntAdapter.toJson(writer, value_.dayNumber)
    writer.name("value")
    nullableIntAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
