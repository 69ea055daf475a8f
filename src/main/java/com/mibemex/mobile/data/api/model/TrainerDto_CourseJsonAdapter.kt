/*
 * Converts TrainerDto.Course to and from a JSON object through Moshi. fromJson reads keys into
 * nullable locals and uses a bit mask to record which of the two defaulted parameters,
 * instructorId and isChecked, actually appeared. It then builds the object either with the primary
 * constructor or with a reflectively found constructor that applies declared defaults for unset
 * bits. toJson writes all five fields in a fixed order. The only mutable state is the cached
 * constructor, shared by every call on this adapter.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainerDto_CourseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainerDto.Course>() {
  /**
   * Positions here must match the when branches in fromJson, with 0 for id through 4 for
   * isChecked; reordering names alone would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "active",
      "instructorId", "isChecked")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Shared by active and isChecked, both non-null booleans.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "active")

  /**
   * Unlike the other adapters this one may return null, so an explicit JSON null for instructorId
   * is accepted.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "instructorId")

  /**
   * Volatile so a constructor cached by one thread is seen by others; a race at most repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TrainerDto.Course>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TrainerDto.Course").append(')') }

  override fun fromJson(reader: JsonReader): TrainerDto.Course {
    var id: Long? = null
    var description: String? = null
    var active: Boolean? = null
    var instructorId: Long? = null
    // This placeholder only reaches the object when bit 4 is cleared; otherwise the defaults
    // constructor replaces it with the declared default.
    var isChecked: Boolean = false
    // Bits cleared here mark the defaulted parameters that were present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field fails here with unexpectedNull, while an absent key
        // only fails after the loop with missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> description = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("description", "description", reader)
        2 -> active = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("active", "active", reader)
        3 -> {
          instructorId = nullableLongAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null overrides any
          // declared default.
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          isChecked = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isChecked", "isChecked", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both keys present, mask0 is -1 with bits 3 and 4 cleared, which is -25 and
    // matches; with only isChecked present it is -9, so the reflective path runs.
    if (mask0 == ((1 shl 3) or (1 shl 4)).inv()) {
      // Every defaulted parameter was read, so the primary constructor can be called directly.
      return TrainerDto.Course(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          active = active ?: throw Util.missingProperty("active", "active", reader),
          instructorId = instructorId,
          isChecked = isChecked
      )
    } else {
      // Use the synthetic defaults constructor so missing values get their declared defaults.
      val localConstructor: Constructor<TrainerDto.Course> = this.constructorRef
          ?: TrainerDto.Course::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, Boolean::class.javaPrimitiveType, Long::class.javaObjectType,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields still throw missingProperty here; mask0 tells the constructor which of the
      // passed instructorId and isChecked values to discard in favour of defaults.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          active ?: throw Util.missingProperty("active", "active", reader),
          instructorId,
          isChecked,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TrainerDto.Course?) {
    // Null is rejected instead of written as JSON null; callers needing null output must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("instructorId")
    // Whether a null instructorId appears in the output depends on the writer's serializeNulls
    // setting.
    nullableLongAdapter.toJson(writer, value_.instructorId)
    writer.name("isChecked")
    booleanAdapter.toJson(writer, value_.isChecked)
    writer.endObject()
  }
}
