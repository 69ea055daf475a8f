/*
 * Converts Training to and from a JSON object with seven keys, using one nullable adapter per
 * property type plus an Int adapter for version. fromJson reads keys in any order, skips unknown
 * ones, and requires version. Every other property ends up null when it is absent or null in the
 * JSON. toJson writes all seven names in declaration order.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [Training], in the form the Moshi code generator produces.
 */
class TrainingJsonAdapter(
  moshi: Moshi) : JsonAdapter<Training>() {
  /**
   * The index selectName returns follows this order, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "version", "memberTrainingId", "memberId", "introductory",
      "trainingStatus", "note")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "version")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "introductory")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "trainingStatus")

  /**
   * Capacity 30 matches the length of the fixed string built below.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Training").append(')')
    }

  override fun fromJson(reader: JsonReader): Training {
    var id: Long? = null
    // Boxed so the code can tell that version never arrived.
    var version: Int? = null
    var memberTrainingId: Long? = null
    var memberId: Long? = null
    var introductory: Boolean? = null
    var trainingStatus: String? = null
    var note: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        // An explicit null for version throws at once; a missing version is caught only when the
        // object is built below.
        1 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
            reader)
        2 -> memberTrainingId = nullableLongAdapter.fromJson(reader)
        3 -> memberId = nullableLongAdapter.fromJson(reader)
        4 -> introductory = nullableBooleanAdapter.fromJson(reader)
        5 -> trainingStatus = nullableStringAdapter.fromJson(reader)
        6 -> note = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing version throws here after the whole object is read, so {"id": 5} fails even though
    // id parsed.
    return Training(
      id = id,
      version = version ?: throw Util.missingProperty("version", "version", reader),
      memberTrainingId = memberTrainingId,
      memberId = memberId,
      introductory = introductory,
      trainingStatus = trainingStatus,
      note = note
    )
  }

  override fun toJson(writer: JsonWriter, value_: Training?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Nullable properties go through the nullable adapters, so null values are passed to the
    // writer rather than skipped here.
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("memberTrainingId")
    nullableLongAdapter.toJson(writer, value_.memberTrainingId)
    writer.name("memberId")
    nullableLongAdapter.toJson(writer, value_.memberId)
    writer.name("introductory")
    nullableBooleanAdapter.toJson(writer, value_.introductory)
    writer.name("trainingStatus")
    nullableStringAdapter.toJson(writer, value_.trainingStatus)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
