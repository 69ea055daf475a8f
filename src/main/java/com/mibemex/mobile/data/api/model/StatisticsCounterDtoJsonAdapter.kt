/*
 * Converts StatisticsCounterDto to and from a JSON object with three optional string fields. One
 * nullable string adapter from Moshi serves all three fields. fromJson fills the locals by key
 * index and builds the DTO once the object closes. toJson writes the fields back in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class StatisticsCounterDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatisticsCounterDto>() {
  /**
   * Each index returned by selectName picks a branch in fromJson: 0 is title, 1 is subtitle, 2 is
   * value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StatisticsCounterDto").append(')') }

  /**
   * Absent keys and JSON nulls both leave a field null. For example, {"value":"7"} gives title
   * null, subtitle null and value "7".
   */
  public override fun fromJson(reader: JsonReader): StatisticsCounterDto {
    var title: String? = null
    var subtitle: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> subtitle = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatisticsCounterDto(
        title = title,
        subtitle = subtitle,
        value = value,
    )
  }

  /**
   * Throws on a null object instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: StatisticsCounterDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
