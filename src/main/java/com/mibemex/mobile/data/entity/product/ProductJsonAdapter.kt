/*
 * Converts between JSON objects and Product with Moshi. All four properties are non-null, so a
 * JSON null for any of them raises an error. A missing key is allowed and is filled from Product's
 * default through a reflective constructor call. A bitmask records which keys were read and
 * chooses between the direct constructor and that reflective path.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ProductJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Product>() {
  /**
   * Index order must match the cases in fromJson and mask bits 0x1 through 0x8.
   */
  private val options: JsonReader.Options= JsonReader.Options.of("priority",
      "productType", "offers", "isPersonalTrainingsHeader")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "priority")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productType")

  private val listOfProductOfferAdapter: JsonAdapter<List<ProductOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductOffer::class.java),
      emptySet(), "offers")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPersonalTrainingsHeader")

  @Volatile
  private var constructorRef: Constructor<Product>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Product").append(')')
  }

  override fun fromJson(reader: JsonReader): Product {
    // These placeholders reach the reflective constructor only when the key is absent; its mask
    // bit is then still set, so Product's own default replaces them.
    var priority: Int? = 0
    var isPersonalTrainingsHeader: Boolean? = false
    reader.beginObject()
    var mask0 = -1
    var productType: String? = null
    var offers: List<ProductOffer>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Util.unexpectedNull builds a JsonDataException naming the property and the reader's
          // path, so {"priority": null} fails instead of falling back to 0.
          priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
              "priority", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          productType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
              "productType", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          offers = listOfProductOfferAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers",
              "offers", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          isPersonalTrainingsHeader = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isPersonalTrainingsHeader",
                  "isPersonalTrainingsHeader", reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // ~0xf means all four keys were read. Example: {"productType":"X"} leaves mask0 = ~0x2, so the
    // reflective branch runs and priority, offers and the header flag take their defaults of 0, an
    // empty list and false.
    if (mask0 == 0xf.inv()) {
      return Product(priority!!, productType as String, offers as List<ProductOffer>,
          isPersonalTrainingsHeader!!)
    } else {
      // Looks up the default-arguments constructor once, with the four properties, an int mask and
      // the marker type, and caches it in constructorRef.
      val localConstructor: Constructor<Product> = this.constructorRef ?:
          Product::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      return localConstructor.newInstance(priority, productType, offers, isPersonalTrainingsHeader,
          mask0, null)
    }
  }

  /**
   * Every property is written on each call, in options order.
   */
  override fun toJson(writer: JsonWriter, value: Product?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("priority")
    intAdapter.toJson(writer, value.priority)
    writer.name("productType")
    stringAdapter.toJson(writer, value.productType)
    writer.name("offers")
    listOfProductOfferAdapter.toJson(writer, value.offers)
    writer.name("isPersonalTrainingsHeader")
    booleanAdapter.toJson(writer, value.isPersonalTrainingsHeader)
    writer.endObject()
  }
}
