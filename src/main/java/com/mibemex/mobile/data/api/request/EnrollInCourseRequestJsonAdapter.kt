/*
 * Converts an EnrollInCourseRequest to and from a JSON object with one optional key,
 * reservationDate. Unlike the address adapters, reading never fails on a missing or null date.
 * Both cases simply leave the field null.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EnrollInCourseRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollInCourseRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reservationDate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "reservationDate")

  /**
   * The size of 43 is the length of GeneratedJsonAdapter(EnrollInCourseRequest): 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EnrollInCourseRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): EnrollInCourseRequest {
    var reservationDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check is made here, so a JSON null is stored as a null date.
        0 -> reservationDate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key keeps the initial null, so an input of {} gives reservationDate = null.
    return EnrollInCourseRequest(
        reservationDate = reservationDate
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnrollInCourseRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reservationDate")
    // The key is always named. Whether a null date then appears as JSON null depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.reservationDate)
    writer.endObject()
  }
}
