/*
 * Converts EnrollInCourseResponse to and from JSON with Moshi. fromJson matches each key through
 * options and hands its value to a typed delegate adapter. It records in a bit mask which
 * defaulted fields were present. When both defaulted fields appear, it calls the plain
 * constructor. Otherwise it calls the defaults constructor, looked up by reflection once and
 * cached, so absent fields keep their declared defaults. toJson writes all three keys in a fixed
 * order.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnrollInCourseResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnrollInCourseResponse>() {
  /**
   * The order of these names (indices 0, 1, 2) must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "interval",
      "maxAttemptCount")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "result")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxAttemptCount")

  /**
   * Volatile makes a constructor cached by one thread visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EnrollInCourseResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EnrollInCourseResponse").append(')') }

  override fun fromJson(reader: JsonReader): EnrollInCourseResponse {
    var result: String? = null
    // These placeholders reach the object only when the mask shows the key was read.
    var interval: Long? = 0L
    var maxAttemptCount: Int? = 0
    // All bits start set; reading a defaulted field clears its bit (bit 1 interval, bit 2
    // maxAttemptCount). result has no default, so it has no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit JSON null is rejected rather than defaulted because the property is
          // non-null.
          interval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
              "interval", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          maxAttemptCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxAttemptCount",
              "maxAttemptCount", reader)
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
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both fields were present. If only interval
    // came, mask0 is 0xfffffffd and the defaults path runs.
    if (mask0 == 0xfffffff9.toInt()) {
      return EnrollInCourseResponse(
        result = result,
        interval = interval!!,
        maxAttemptCount = maxAttemptCount!!
      )
    }
    val localConstructorRef = this.constructorRef
    val constructorToUse =
        if (localConstructorRef == null) {
          // The parameter list is the three properties, then the int mask, then the marker,
          // matching Kotlin's defaults constructor.
          val tempConstructor = EnrollInCourseResponse::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          this.constructorRef = tempConstructor
          tempConstructor
        } else {
          localConstructorRef
        }
    // Bits still set in mask0 make the constructor use 1500L or 10 in place of the 0 placeholders.
    return constructorToUse.newInstance(
        result,
        interval,
        maxAttemptCount,
        mask0,
        null
    )
  }

  /**
   * Null input throws here; callers wanting null support must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: EnrollInCourseResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableStringAdapter.toJson(writer, value_.result)
    writer.name("interval")
    longAdapter.toJson(writer, value_.interval)
    writer.name("maxAttemptCount")
    intAdapter.toJson(writer, value_.maxAttemptCount)
    writer.endObject()
  }
}
