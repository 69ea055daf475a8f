/*
 * Converts ContactAddress to and from JSON, matching the ten field names itself and reading or
 * writing each value through one shared nullable string adapter. During reading, a bitmask tracks
 * which fields appeared; when all ten did, the public constructor is called, otherwise the Kotlin
 * default-arguments constructor is found by reflection, cached, and given the mask so that omitted
 * fields get their declared defaults.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ContactAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ContactAddress>() {
  /**
   * Order here fixes the indices that selectName returns and that the when branches in fromJson
   * rely on; an unknown name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "streetAddress", "phone",
      "countryCode", "taxId", "postalCode", "name", "houseNumber", "type", "email")

  /**
   * One instance serves all ten properties because each is String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "city")

  /**
   * Filled on first use; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ContactAddress>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactAddress").append(')') }

  override fun fromJson(reader: JsonReader): ContactAddress {
    var city: String? = null
    var streetAddress: String? = null
    var phone: String? = null
    var countryCode: String? = null
    var taxId: String? = null
    var postalCode: String? = null
    var name: String? = null
    var houseNumber: String? = null
    var type: String? = null
    var email: String? = null
    // Starts with every bit set; reading option i clears bit i, so cleared bits mark fields the
    // JSON supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          city = nullableStringAdapter.fromJson(reader)
          // For example, a body holding only city leaves mask0 at -2, all bits set except bit 0.
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0001)
        }
        1 -> {
          streetAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0002)
        }
        2 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0004)
        }
        3 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0008)
        }
        4 -> {
          taxId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0010)
        }
        5 -> {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0020)
        }
        6 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0040)
        }
        7 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0080)
        }
        8 -> {
          type = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears this bit, so type stays null instead of taking the
          // CONTACT default.
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0100)
        }
        9 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFF.toInt() xor 0x0200)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value has exactly the low ten bits cleared, which happens only when every field was
    // present.
    if (mask0 == 0xFFFFFC00.toInt()) {
      return ContactAddress(city, streetAddress, phone, countryCode, taxId, postalCode, name,
          houseNumber, type, email)
    }
    // Parameters are the ten Strings, the Int mask and a marker; each set bit makes the
    // constructor substitute that parameter's default.
    val localConstructor: Constructor<ContactAddress> = this.constructorRef ?:
        ContactAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The final null fills the marker parameter.
    return localConstructor.newInstance(
        city,
        streetAddress,
        phone,
        countryCode,
        taxId,
        postalCode,
        name,
        houseNumber,
        type,
        email,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContactAddress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as options, each followed by its value from the shared
    // adapter.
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
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
