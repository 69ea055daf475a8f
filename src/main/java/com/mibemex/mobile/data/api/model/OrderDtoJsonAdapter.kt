/*
 * Converts OrderDto to and from JSON with Moshi's streaming API, handing the nested pass object
 * and the product list to adapters that Moshi supplies. fromJson clears one mask bit for each of
 * the three keys it sees. A full set uses the plain constructor, and any gap goes through a cached
 * reflective constructor that fills missing properties with their null defaults. toJson writes
 * refId, pass and products in that order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OrderDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refId", "pass", "products")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "refId")

  private val nullableOrderInfoPassDtoAdapter: JsonAdapter<OrderInfoPassDto?> =
      moshi.adapter(OrderInfoPassDto::class.java, emptySet(), "pass")

  /**
   * The parameterized List type makes Moshi decode each element as OrderInfoProductDto rather than
   * as a generic map.
   */
  private val nullableListOfOrderInfoProductDtoAdapter:
      JsonAdapter<List<OrderInfoProductDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderInfoProductDto::class.java),
      emptySet(), "products")

  @Volatile
  private var constructorRef: Constructor<OrderDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("OrderDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderDto {
    var refId: Long? = null
    var pass: OrderInfoPassDto? = null
    var products: List<OrderInfoProductDto>? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Index order follows options: refId is 0, pass is 1 and products is 2; -1 means an unknown
      // key, which is skipped with its value.
      when (reader.selectName(options)) {
        0 -> {
          refId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          pass = nullableOrderInfoPassDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          products = nullableListOfOrderInfoProductDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Three low bits cleared, 0xFFFFFFF8, means all keys were present.
    if (mask0 == 0xfffffff8.toInt()) {
      return OrderDto(
          refId = refId,
          pass = pass,
          products = products
      )
    }

    // Missing properties fall back to their defaults via the synthetic constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        OrderDto::class.java.getDeclaredConstructor( Long::class.javaObjectType,
            OrderInfoPassDto::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER ).also { this.constructorRef = it }
    // For {"refId":5}, only bit 0 is cleared, giving 0xFFFFFFFE, so pass and products are left to
    // their null defaults; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        refId, 
        pass, 
        products, 
        mask0, 
        null
    )
  }

  /**
   * Throws on a null order rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refId")
    nullableLongAdapter.toJson(writer, value_.refId)
    writer.name("pass")
    nullableOrderInfoPassDtoAdapter.toJson(writer, value_.pass)
    writer.name("products")
    nullableListOfOrderInfoProductDtoAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
