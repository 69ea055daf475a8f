/*
 * Converts OrderInfoResponseDto to and from JSON with Moshi's streaming reader and writer. An
 * adapter for each property is fetched from the given Moshi once, at construction, and reused by
 * both directions. fromJson tracks which keys it saw in a bitmask. If all four arrived, it calls
 * the constructor directly; otherwise it uses the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.OrderDto
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderInfoResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderInfoResponseDto>() {
  /**
   * Key order fixes the indexes that selectName returns, and both the when branches in fromJson
   * and the mask bits depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order", "availablePayments",
      "status", "warnings")

  private val nullableOrderDtoAdapter: JsonAdapter<OrderDto?> =
      moshi.adapter(OrderDto::class.java, emptySet(), "order")

  private val nullableListOfAvailablePaymentAdapter:
      JsonAdapter<List<AvailablePayment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AvailablePayment::class.java),
      emptySet(), "availablePayments")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "warnings")

  /**
   * Filled by the first fromJson call that needs defaults, and volatile so other threads see the
   * cached constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OrderInfoResponseDto>? = null

  /**
   * Capacity 42 is the exact length of the result: 21 for the prefix, 20 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderInfoResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderInfoResponseDto {
    var order: OrderDto? = null
    var availablePayments: List<AvailablePayment>? = null
    var status: String? = null
    var warnings: List<String>? = null
    // Starts with every bit set, and each key read clears its bit, so a low bit still set means
    // that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          order = nullableOrderDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          availablePayments = nullableListOfAvailablePaymentAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          warnings = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 were all cleared; a key present with a JSON null still counts
    // as set.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OrderInfoResponseDto(
        order = order,
        availablePayments = availablePayments,
        status = status,
        warnings = warnings
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<OrderInfoResponseDto> =
        this.constructorRef ?: OrderInfoResponseDto::class.java.getDeclaredConstructor(
        OrderDto::class.java,
        List::class.java,
        String::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: if only "status" was seen, mask0 is 0xfffffffb, so order, availablePayments and
    // warnings take their null defaults; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        order,
        availablePayments,
        status,
        warnings,
        mask0,
        null
    )
  }

  /**
   * Writes all four names in a fixed order and hands null values to the field adapters instead of
   * testing them here.
   */
  override fun toJson(writer: JsonWriter, value_: OrderInfoResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order")
    nullableOrderDtoAdapter.toJson(writer, value_.order)
    writer.name("availablePayments")
    nullableListOfAvailablePaymentAdapter.toJson(writer, value_.availablePayments)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("warnings")
    nullableListOfStringAdapter.toJson(writer, value_.warnings)
    writer.endObject()
  }
}
