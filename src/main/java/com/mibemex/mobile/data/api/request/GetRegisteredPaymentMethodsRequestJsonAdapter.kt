/*
 * Converts GetRegisteredPaymentMethodsRequest to and from a JSON object with the keys pass and
 * products, passing the values to a pass adapter and a list adapter obtained from Moshi. fromJson
 * records each key it reads in a bit mask. When both were read, it calls the constructor directly;
 * otherwise it calls the defaults constructor by reflection, cached in constructorRef, so absent
 * keys take their declared defaults. toJson writes both keys every time.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsPass
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetRegisteredPaymentMethodsRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetRegisteredPaymentMethodsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pass", "products")

  private val nullableAvailablePaymentMethodsPassAdapter:
      JsonAdapter<AvailablePaymentMethodsPass?> =
      moshi.adapter(AvailablePaymentMethodsPass::class.java, emptySet(), "pass")

  /**
   * The parameterized List type makes Moshi build a list adapter that decodes each element with
   * the AvailablePaymentMethodsProduct adapter.
   */
  private val nullableListOfAvailablePaymentMethodsProductAdapter:
      JsonAdapter<List<AvailablePaymentMethodsProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AvailablePaymentMethodsProduct::class.java), emptySet(), "products")

  @Volatile
  private var constructorRef: Constructor<GetRegisteredPaymentMethodsRequest>? = null

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("GetRegisteredPaymentMethodsRequest").append(')') }

  override fun fromJson(reader: JsonReader): GetRegisteredPaymentMethodsRequest {
    var pass: AvailablePaymentMethodsPass? = null
    var products: List<AvailablePaymentMethodsProduct>? = null
    // Bit 0 stands for pass and bit 1 for products. A cleared bit means the key appeared, even
    // with an explicit JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pass = nullableAvailablePaymentMethodsPassAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          products = nullableListOfAvailablePaymentMethodsProductAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. Input holding only pass leaves mask0 at
    // 0xfffffffe, so the reflective branch runs and products gets its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GetRegisteredPaymentMethodsRequest(
          pass = pass,
          products = products
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetRegisteredPaymentMethodsRequest> =
          this.constructorRef ?:
          GetRegisteredPaymentMethodsRequest::class.java.getDeclaredConstructor(
          AvailablePaymentMethodsPass::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills its marker parameter.
      return localConstructor.newInstance(
          pass,
          products,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetRegisteredPaymentMethodsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pass")
    nullableAvailablePaymentMethodsPassAdapter.toJson(writer, value_.pass)
    writer.name("products")
    nullableListOfAvailablePaymentMethodsProductAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
