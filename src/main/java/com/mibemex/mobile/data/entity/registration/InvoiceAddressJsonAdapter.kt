/*
 * Converts InvoiceAddress to and from JSON, using one nullable String adapter for all ten fields.
 * fromJson accepts keys in any order, skips unknown names, keeps explicit nulls, and clears a bit
 * in mask0 for each key it reads. When all ten keys were seen it calls the primary constructor.
 * Otherwise it calls the default-argument constructor, found by reflection and cached in
 * constructorRef, so missing keys take the data class defaults. toJson always writes the ten names
 * in declaration order.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvoiceAddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InvoiceAddress>() {
    /**
     * The position in this list is the index that selectName returns, and it must match both the
     * branch numbers in fromJson and the mask bit for each field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "countryCode", "city",
            "streetAddress", "houseNumber", "postalCode", "taxId", "phone", "email", "type")

    /**
     * Nulls read through this adapter are stored as they are, so a JSON null for any field never
     * fails parsing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "name")

    /**
     * This is set on the first read that lacked a key and is reused afterwards, and being volatile
     * makes it visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<InvoiceAddress>? = null

    /**
     * The capacity of 36 is the exact length of GeneratedJsonAdapter(InvoiceAddress).
     */
    override fun toString() = buildString(36) {
        append("GeneratedJsonAdapter(").append("InvoiceAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): InvoiceAddress {
        // Bit n, with value 1 shl n, stays set until the key at index n in options is read.
        var mask0 = -1
        var name: String? = null
        var countryCode: String? = null
        var city: String? = null
        var streetAddress: String? = null
        var houseNumber: String? = null
        var postalCode: String? = null
        var taxId: String? = null
        var phone: String? = null
        var email: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    streetAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    houseNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    taxId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // An explicit "type": null still clears this bit, so the result has type null
                    // rather than the invoice default.
                    mask0 = mask0 and (512.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with bits 0 through 9 cleared. For example, JSON with only name and city
        // leaves -1 & ~1 & ~4 = -6, so the masked constructor runs. In that case type becomes
        // AddressType.INVOICE.type and the other absent fields become null.
        if (mask0 == -1024) {
            return InvoiceAddress(
                name,
                countryCode,
                city,
                streetAddress,
                houseNumber,
                postalCode,
                taxId,
                phone,
                email,
                type
            )
        } else {
            // The ten String types, the Int mask and the marker class must appear in exactly this
            // order to resolve Kotlin's synthetic default-argument constructor.
            val localConstructor: Constructor<InvoiceAddress> = this.constructorRef ?:
                InvoiceAddress::class.java.getDeclaredConstructor(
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
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The last null fills the marker parameter. Any argument whose mask bit is still set,
            // such as a null type for a missing key, is ignored in favour of the declared default.
            return localConstructor.newInstance(
                name,
                countryCode,
                city,
                streetAddress,
                houseNumber,
                postalCode,
                taxId,
                phone,
                email,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: InvoiceAddress?) {
        // A null value is refused rather than written, so callers must wrap the adapter with
        // nullSafe to serialize it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are written through the nullable adapter's null path, and whether the
        // name is then emitted depends on the writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, value.streetAddress)
        writer.name("houseNumber")
        nullableStringAdapter.toJson(writer, value.houseNumber)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("taxId")
        nullableStringAdapter.toJson(writer, value.taxId)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
