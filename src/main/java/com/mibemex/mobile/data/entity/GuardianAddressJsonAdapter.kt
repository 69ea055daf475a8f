/*
 * Converts GuardianAddress to and from JSON objects. fromJson matches each key against a fixed
 * name list, reads the value with one shared nullable-string adapter, and records in a bit mask
 * which fields appeared. If all ten appeared it calls the primary constructor; otherwise it calls
 * Kotlin's default-argument constructor, found by reflection and cached, so absent keys take their
 * declared defaults. toJson writes all ten fields in the same order.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuardianAddressJsonAdapter(moshi: Moshi) : JsonAdapter<GuardianAddress>() {

    /**
     * selectName returns a name's position in this list, and the when branches and mask bits in
     * fromJson depend on that order, so reordering here breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "city", "streetAddress", "phone", "countryCode", "taxId", "postalCode", "name",
        "houseNumber", "email", "type"
    )

    /**
     * Used for all ten fields; a JSON null is read as Kotlin null rather than as a missing key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "city")
    
    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads may both
     * look it up, and the later write stores an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<GuardianAddress>? = null

    override fun fromJson(reader: JsonReader): GuardianAddress {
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
        // A cleared bit marks a field read from JSON; set bits fall back to constructor defaults
        var maskBits = -1
        reader.beginObject()
        // A repeated key is read again, and its later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x1.inv()
                }
                1 -> {
                    streetAddress = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x2.inv()
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x4.inv()
                }
                3 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x8.inv()
                }
                4 -> {
                    taxId = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x10.inv()
                }
                5 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x20.inv()
                }
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x40.inv()
                }
                7 -> {
                    houseNumber = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x80.inv()
                }
                8 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x100.inv()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    maskBits = maskBits and 0x200.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with the low ten bits cleared, meaning every field was seen. For JSON with
        // only city, the mask is -2 and the reflective path runs, so type becomes "GUARDIAN"; an
        // explicit "type": null instead stays null.
        if (maskBits == -1024) {
            return GuardianAddress(
                city,
                streetAddress,
                phone,
                countryCode,
                taxId,
                postalCode,
                name,
                houseNumber,
                email,
                type
            )
        } else {
            // Reads the volatile field once into a local so the check and the later use see the
            // same value.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // This synthetic constructor takes the ten fields, an Int mask whose set bits
                // select defaults, and a marker parameter.
                localConstructor = GuardianAddress::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            // Passes null for the marker parameter, and the `!!` holds because the constructor was
            // assigned just above.
            return localConstructor!!.newInstance(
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
                maskBits,
                null
            )
        }
    }

    /**
     * A null value is rejected; callers needing null support wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GuardianAddress?) {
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

    /**
     * The builder capacity of 37 equals the length of "GeneratedJsonAdapter(GuardianAddress)".
     */
    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("GuardianAddress").append(')')
        return sb.toString()
    }
}
