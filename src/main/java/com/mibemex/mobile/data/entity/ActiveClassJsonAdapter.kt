/*
 * Reads and writes ActiveClass as a JSON object through Moshi. fromJson walks the object key by
 * key, maps each known key to an index through a fixed name table, decodes the value with the
 * delegate adapter for that field's type and stores it in a local; once the object closes it
 * builds ActiveClass from those locals. toJson writes all ten keys in the same order. Delegates
 * are looked up once per type at construction and shared by every field of that type.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import org.threeten.bp.LocalDateTime

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", 
  "unused", 
  "ClassName", 
  "REDUNDANT_PROJECTION", 
  "DEPRECATION")
public class ActiveClassJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveClass>() {
  /**
   * Position in this table is the index selectName returns, so reordering it would misroute values
   * unless the when branches in fromJson change with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "version", "startDate",
      "endDate", "appointmentType", "duration", "trainerId", "training", "allDay", "clubId")

  /**
   * This one Long adapter serves id, duration, trainerId and clubId.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  /**
   * Moshi has no built-in LocalDateTime support, so this lookup fails at construction unless the
   * Moshi instance was given an adapter for that type.
   */
  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
      moshi.adapter(LocalDateTime::class.java, emptySet(), "startDate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appointmentType")

  private val nullableTrainingAdapter: JsonAdapter<Training?> = moshi.adapter(Training::class.java,
      emptySet(), "training")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allDay")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ActiveClass").append(')') }

  public override fun fromJson(reader: JsonReader): ActiveClass {
    var id: Long? = null
    var version: Int? = null
    var startDate: LocalDateTime? = null
    var endDate: LocalDateTime? = null
    var appointmentType: String? = null
    var duration: Long? = null
    var trainerId: Long? = null
    var training: Training? = null
    var allDay: Boolean? = null
    var clubId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key trainerId selects index 6 and fills trainerId through the Long
      // adapter.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> version = nullableIntAdapter.fromJson(reader)
        // startDate and endDate share the same LocalDateTime adapter.
        2 -> startDate = nullableLocalDateTimeAdapter.fromJson(reader)
        3 -> endDate = nullableLocalDateTimeAdapter.fromJson(reader)
        4 -> appointmentType = nullableStringAdapter.fromJson(reader)
        5 -> duration = nullableLongAdapter.fromJson(reader)
        6 -> trainerId = nullableLongAdapter.fromJson(reader)
        7 -> training = nullableTrainingAdapter.fromJson(reader)
        8 -> allDay = nullableBooleanAdapter.fromJson(reader)
        9 -> clubId = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so extra fields in the input do not stop parsing.
          reader.skipValue()
        }
      }
    }
    // Keys that never appeared keep their null defaults, so a partial object still yields an
    // ActiveClass.
    reader.endObject()
    return ActiveClass(
        id = id,
        version = version,
        startDate = startDate,
        endDate = endDate,
        appointmentType = appointmentType,
        duration = duration,
        trainerId = trainerId,
        training = training,
        allDay = allDay,
        clubId = clubId
    )
  }

  public override fun toJson(writer: JsonWriter, value: ActiveClass?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null, which leaves the output for nulls to the
    // delegate adapters and writer settings.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("version")
    nullableIntAdapter.toJson(writer, value.version)
    writer.name("startDate")
    nullableLocalDateTimeAdapter.toJson(writer, value.startDate)
    writer.name("endDate")
    nullableLocalDateTimeAdapter.toJson(writer, value.endDate)
    writer.name("appointmentType")
    nullableStringAdapter.toJson(writer, value.appointmentType)
    writer.name("duration")
    nullableLongAdapter.toJson(writer, value.duration)
    writer.name("trainerId")
    nullableLongAdapter.toJson(writer, value.trainerId)
    writer.name("training")
    nullableTrainingAdapter.toJson(writer, value.training)
    writer.name("allDay")
    nullableBooleanAdapter.toJson(writer, value.allDay)
    writer.name("clubId")
    nullableLongAdapter.toJson(writer, value.clubId)
    writer.endObject()
  }
}
