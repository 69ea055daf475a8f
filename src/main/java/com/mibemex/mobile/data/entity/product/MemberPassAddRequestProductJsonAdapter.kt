/*
 * Moshi adapter that maps MemberPassAddRequestProduct to and from a JSON object whose cityId,
 * productId and appointmentId keys are all nullable Long values. While reading, fromJson records
 * in a bit mask which keys it saw. If all three keys appeared, it calls the primary constructor
 * directly. Otherwise it looks up Kotlin's default-argument constructor by reflection, caches it
 * in constructorRef, and passes the mask so that missing parameters take their defaults. toJson
 * always writes all three keys.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberPassAddRequestProductJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemberPassAddRequestProduct>() {
  /**
   * The position of each name is both its branch index in fromJson and its bit position in the
   * mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cityId", "productId",
      "appointmentId")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "cityId")

  @Volatile
  private var constructorRef: Constructor<MemberPassAddRequestProduct>? = null

  override fun toString(): String {
    val sb = StringBuilder(49)
    sb.append("GeneratedJsonAdapter(").append("MemberPassAddRequestProduct").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): MemberPassAddRequestProduct {
    var cityId: Long? = null
    var productId: Long? = null
    var appointmentId: Long? = null
    // A cleared bit marks a parameter that was present in the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cityId = nullableLongAdapter.fromJson(reader)
          // For example, reading cityId first turns the mask from -1 into -2. A repeated key
          // clears the same bit again and has no further effect.
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          productId = nullableLongAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          appointmentId = nullableLongAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is ...11111000, meaning all three low bits are cleared. If only cityId and productId are
    // read, the mask is -4, so bit 2 is still set and the reflective path runs. An explicit JSON
    // null still counts as present.
    if (mask == -8) {
      // Every parameter was read, so the primary constructor can be called directly.
      return MemberPassAddRequestProduct(
          cityId = cityId,
          productId = productId,
          appointmentId = appointmentId
      )
    }
    // Otherwise use the synthetic constructor that applies the defaults for missing values.
    val localConstructor: Constructor<MemberPassAddRequestProduct> = this.constructorRef
        ?: MemberPassAddRequestProduct::class.java.getDeclaredConstructor(
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // A set bit tells the constructor to use the default for that parameter: with mask -4,
    // appointmentId falls back to null. The trailing null fills the marker parameter.
    return localConstructor.newInstance(cityId, productId, appointmentId, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: MemberPassAddRequestProduct?) {
    // Writing a null entity is refused here; callers must wrap the adapter with nullSafe() to emit
    // JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cityId")
    nullableLongAdapter.toJson(writer, value_.cityId)
    writer.name("productId")
    nullableLongAdapter.toJson(writer, value_.productId)
    writer.name("appointmentId")
    nullableLongAdapter.toJson(writer, value_.appointmentId)
    writer.endObject()
  }
}
