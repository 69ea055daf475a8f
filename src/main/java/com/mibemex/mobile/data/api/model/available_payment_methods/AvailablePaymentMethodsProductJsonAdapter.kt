/*
 * Converts between JSON objects and AvailablePaymentMethodsProduct by reading five optional keys
 * and writing all five back in a fixed order. fromJson matches each key against the options table
 * and decodes it with a shared nullable Long or Double adapter. It also records in mask0 which of
 * the last four keys appeared. If all four appeared, it calls the constructor directly. Otherwise
 * it looks up the defaults constructor, caches it in constructorRef and invokes it, so the missing
 * fields take their defaults.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailablePaymentMethodsProductJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailablePaymentMethodsProduct>() {
  public override fun toString(): String = buildString(52) {
			append("GeneratedJsonAdapter(").append("AvailablePaymentMethodsProduct").append(')')
		}

  /**
   * Key order here fixes the indices that selectName returns, so the when branches in fromJson
   * must follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "appointmentId", "cityId",
      "memberPassId", "value")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
      "id")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "value")

  /**
   * Filled on the first call that needs defaults; concurrent first calls may each do the lookup
   * and each store an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AvailablePaymentMethodsProduct>? = null

  public override fun fromJson(reader: JsonReader): AvailablePaymentMethodsProduct {
    var id: Long? = null
    var appointmentId: Long? = null
    var cityId: Long? = null
    var memberPassId: Long? = null
    var value: Double? = null
    // All bits start set, and reading keys 1 to 4 clears bits 1 to 4 (values 2, 4, 8, 16). A bit
    // is cleared even when the JSON value is null, so an explicit null stays distinct from an
    // absent key. Reading id clears no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
        }
        1 -> {
          appointmentId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          cityId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          memberPassId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          value = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with only bits 1 to 4 cleared, meaning all four keys were seen. For
    // example, JSON holding only id and value leaves mask0 at 0xffffffef, so the reflective path
    // runs and the set bits 2, 4 and 8 make appointmentId, cityId and memberPassId take their
    // defaults.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AvailablePaymentMethodsProduct(
        id = id,
        appointmentId = appointmentId,
        cityId = cityId,
        memberPassId = memberPassId,
        value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AvailablePaymentMethodsProduct> =
          this.constructorRef ?:
          AvailablePaymentMethodsProduct::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
              Double::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(id,
          appointmentId,
          cityId,
          memberPassId,
          value,
          mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AvailablePaymentMethodsProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("appointmentId")
    nullableLongAdapter.toJson(writer, value_.appointmentId)
    writer.name("cityId")
    nullableLongAdapter.toJson(writer, value_.cityId)
    writer.name("memberPassId")
    nullableLongAdapter.toJson(writer, value_.memberPassId)
    writer.name("value")
    nullableDoubleAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
