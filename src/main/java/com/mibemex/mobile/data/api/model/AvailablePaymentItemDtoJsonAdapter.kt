/*
 * Converts JSON objects to and from AvailablePaymentItemDto with Moshi. fromJson reads the three
 * known keys through String and Double delegates and clears one mask bit for each key it sees.
 * With every key present it uses the primary constructor; otherwise it uses the reflective
 * default-arguments constructor, cached in constructorRef, so missing fields take the class's
 * defaults. toJson writes all three keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailablePaymentItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AvailablePaymentItemDto>() {
  /**
   * selectName returns each name's position here (0 to 2), which the when branches in fromJson
   * rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "price",
      "disctountPrice")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Both price and disctountPrice use this one nullable Double delegate.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  @Volatile
  private var constructorRef: Constructor<AvailablePaymentItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AvailablePaymentItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): AvailablePaymentItemDto {
    var name: String? = null
    var price: Double? = null
    var disctountPrice: Double? = null
    // Bits 0 to 2 stand for name, price and disctountPrice. Example: JSON with only price clears
    // bit 1 and leaves 0xFFFFFFFD, so the defaults apply to name and disctountPrice.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111110.toInt()
        }
        1 -> {
          price = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111101.toInt()
        }
        2 -> {
          disctountPrice = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111011.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only if all three keys appeared, even with null values, so no defaults are needed.
    return if (mask == 0b11111111_11111111_11111111_11111000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AvailablePaymentItemDto(
        name = name,
        price = price,
        disctountPrice = disctountPrice,
      )
    } else {
      // Fall back to the synthetic default-arguments constructor for absent properties
      val localConstructor: Constructor<AvailablePaymentItemDto> = this.constructorRef ?:
          AvailablePaymentItemDto::class.java.getDeclaredConstructor(String::class.java,
          Double::class.javaObjectType, Double::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The mask tells the synthetic constructor which arguments to replace with defaults; the
      // final null fills its marker parameter.
      localConstructor.newInstance(
          name,
          price,
          disctountPrice,
          mask,
          null,
      )
    }
  }

  /**
   * A null value is rejected rather than written as JSON null; callers wanting that wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AvailablePaymentItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("disctountPrice")
    nullableDoubleAdapter.toJson(writer, value_.disctountPrice)
    writer.endObject()
  }
}
