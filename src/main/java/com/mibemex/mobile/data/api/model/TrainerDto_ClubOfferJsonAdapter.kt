/*
 * Converts TrainerDto.ClubOffer to and from a JSON object in which id and name are required and
 * the other four fields are optional. The constructor gets separate strict and nullable adapters
 * from Moshi, so required fields are checked on read. fromJson enforces this in two places: a JSON
 * null fails while the value is read, and a missing key fails when the object is built after the
 * loop. toJson writes all six fields in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TrainerDto_ClubOfferJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrainerDto.ClubOffer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "city", "startDay",
      "latitude", "longitude")

  /**
   * Kotlin's Long::class.java here is the primitive long type, so this adapter serves only the
   * required id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  /**
   * The boxed Double lets latitude and longitude decode a JSON null as null; both share this
   * adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TrainerDto.ClubOffer").append(')') }

  public override fun fromJson(reader: JsonReader): TrainerDto.ClubOffer {
    var id: Long? = null
    var name: String? = null
    var city: String? = null
    var startDay: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails at once with unexpectedNull, naming the field and the
        // reader's path.
        0 -> {
          id = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> city = nullableStringAdapter.fromJson(reader)
        3 -> startDay = nullableStringAdapter.fromJson(reader)
        4 -> latitude = nullableDoubleAdapter.fromJson(reader)
        5 -> longitude = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here, only after the whole object was read. For example,
    // {"name":"X"} throws missingProperty for id.
    return TrainerDto.ClubOffer(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        city = city,
        startDay = startDay,
        latitude = latitude,
        longitude = longitude,
    )
  }

  /**
   * The non-null id and name go through the strict adapters, while the four optional fields may be
   * written as null.
   */
  public override fun toJson(writer: JsonWriter, value_: TrainerDto.ClubOffer?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("startDay")
    nullableStringAdapter.toJson(writer, value_.startDay)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
