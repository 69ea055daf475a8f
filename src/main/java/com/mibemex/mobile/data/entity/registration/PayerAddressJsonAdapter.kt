/*
 * Converts PayerAddress to and from JSON with Moshi. fromJson accepts fields in any order and
 * records in a bitmask which of the ten it saw. When all ten appear it calls the constructor
 * directly; otherwise it uses a default-argument constructor found by reflection, so Kotlin
 * defaults fill the missing ones. toJson writes all ten properties in a fixed order.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayerAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PayerAddress>() {
  /**
   * Each name's index here is both its case number in fromJson and its bit position in mask, so
   * reordering names means updating both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "streetAddress",
      "phone", "countryCode", "taxId", "postalCode", "name", "houseNumber", "email", "type")

  /**
   * One adapter reads and writes all ten nullable string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  /**
   * Filled by the first decode that lacks a field. Volatile makes the stored reference visible to
   * other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PayerAddress>? = null

  /**
   * Capacity 34 is exactly the length of "GeneratedJsonAdapter(PayerAddress)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PayerAddress").append(')')
    }

  override fun fromJson(reader: JsonReader): PayerAddress {
    var city: String? = null
    var streetAddress: String? = null
    var phone: String? = null
    var countryCode: String? = null
    var taxId: String? = null
    var postalCode: String? = null
    var name: String? = null
    var houseNumber: String? = null
    var email: String? = null
    var type: String? = null
    // Starts with every bit set, and each field read clears its bit. A bit still set among the low
    // ten means that property was absent and takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 ->  {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as well as the name so the reader stops at the next name.
          reader.skipValue()
        }
        0 ->  {
          city = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 ->  {
          streetAddress = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 ->  {
          phone = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 ->  {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 ->  {
          taxId = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 ->  {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 ->  {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 ->  {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 ->  {
          email = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 8).inv()
        }
        9 ->  {
          type = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so "type": null yields a null type instead
          // of the default.
          mask = mask and (1 shl 9).inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFC00 has exactly the low ten bits cleared, which means every name appeared, so all
    // arguments are known.
    if (mask == 0xFFFFFC00.toInt()) {
      return PayerAddress(
        city = city,
        streetAddress = streetAddress,
        phone = phone,
        countryCode = countryCode,
        taxId = taxId,
        postalCode = postalCode,
        name = name,
        houseNumber = houseNumber,
        email = email,
        type = type
      )
    }
    // Kotlin's synthetic constructor takes the ten values, the mask and a marker, and replaces
    // each parameter whose bit is set with its default. For example, JSON with only city and email
    // clears bits 0 and 8, so the other eight use their defaults and type becomes
    // AddressType.PAYER.type.
    val localConstructor: Constructor<PayerAddress> = this.constructorRef ?:
        PayerAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      city,
      streetAddress,
      phone,
      countryCode,
      taxId,
      postalCode,
      name,
      houseNumber,
      email,
      type,
      mask,
      /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PayerAddress?) {
    // Nulls are rejected here, so callers that need them must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("streetAddress")
    nullableStringAdapter.toJson(writer, value_.streetAddress)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("taxId")
    nullableStringAdapter.toJson(writer, value_.taxId)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value_.houseNumber)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
