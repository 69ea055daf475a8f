/*
 * Converts an Offer to and from a JSON object one property at a time. fromJson matches each known
 * name against the options table and reads its value with one of three shared nullable adapters.
 * It also records in a bit mask which names it saw, and that mask chooses between the plain
 * constructor and a cached reflective one that fills in defaults. toJson writes all ten names back
 * in a fixed order.
 */
package com.mibemex.mobile.data.entity.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OfferJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Offer>() {
  /**
   * Positions 0 to 9 here must match the selectName branches in fromJson, so reordering one side
   * without the other sends values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "name", "description", "specialOffer",
      "price", "promoBadge", "imageUrl", "passEntryFeePrice", "passMonthlyFeePrice")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The boxed Boolean type lets a JSON null decode to null, where an adapter for the primitive
   * type would reject it.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "specialOffer")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "price")

  /**
   * Set the first time a JSON object lacks some property. Volatile makes the stored value visible
   * to other threads, but with no lock two threads may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<Offer>? = null

  /**
   * The capacity 27 is the exact length of the label built below, so the builder never has to
   * grow.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Offer").append(')')
  }

  override fun fromJson(reader: JsonReader): Offer {
    var id: String? = null
    var title: String? = null
    var name: String? = null
    var description: String? = null
    var specialOffer: Boolean? = null
    var price: Double? = null
    var promoBadge: String? = null
    var imageUrl: String? = null
    var passEntryFeePrice: Double? = null
    var passMonthlyFeePrice: Double? = null
    // Every bit starts set, and each branch clears its own bit, from bit 0 for id to bit 9 for
    // passMonthlyFeePrice, so a bit still set means that name never appeared. An explicit JSON
    // null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name appears twice, its branch runs again and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          specialOffer = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          price = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          promoBadge = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          passEntryFeePrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0100.inv()
        }
        9 -> {
          passMonthlyFeePrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, nested objects included, so the reader next lands on
          // the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All ten properties present: call the primary constructor directly
    if (mask0 == 0x03ff.inv()) {
      // 0x03ff.inv() is -1024, which mask0 can only reach when all ten low bits have been cleared.
      return Offer(
          id = id,
          title = title,
          name = name,
          description = description,
          specialOffer = specialOffer,
          price = price,
          promoBadge = promoBadge,
          imageUrl = imageUrl,
          passEntryFeePrice = passEntryFeePrice,
          passMonthlyFeePrice = passMonthlyFeePrice
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      if (localConstructor == null) {
        // The signature is the ten boxed property types, then an Int mask, then the marker type of
        // Kotlin's constructor for applying default arguments.
        localConstructor = Offer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType, Double::class.javaObjectType,
            String::class.java, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Each set bit makes its parameter take its default. For example, JSON with only id and
      // price leaves mask0 = -1 and ~0x1 and ~0x20, so the other eight properties get their null
      // defaults, and the trailing null fills the marker slot.
      return localConstructor!!.newInstance(
          id,
          title,
          name,
          description,
          specialOffer,
          price,
          promoBadge,
          imageUrl,
          passEntryFeePrice,
          passMonthlyFeePrice,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Offer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in options-table order. Whether a null property appears as a null pair
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("specialOffer")
    nullableBooleanAdapter.toJson(writer, value_.specialOffer)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("promoBadge")
    nullableStringAdapter.toJson(writer, value_.promoBadge)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("passEntryFeePrice")
    nullableDoubleAdapter.toJson(writer, value_.passEntryFeePrice)
    writer.name("passMonthlyFeePrice")
    nullableDoubleAdapter.toJson(writer, value_.passMonthlyFeePrice)
    writer.endObject()
  }
}
