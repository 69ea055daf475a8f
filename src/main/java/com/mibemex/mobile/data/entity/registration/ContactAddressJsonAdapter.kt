/*
 * Converts ContactAddress to and from JSON objects with Moshi, reading and writing all ten string
 * properties through one shared String adapter. fromJson matches each key against options by index
 * and records which properties arrived in a bitmask. When every property arrived it calls the
 * primary constructor; otherwise it calls the Kotlin default-argument constructor, so absent
 * properties take the class defaults. toJson writes every property in one fixed order. The
 * reflected constructor is looked up on first need and cached in constructorRef.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ContactAddress>() {
    /**
     * Indices 0 to 9 here are the cases in fromJson's when and the bit positions cleared in mask,
     * so this order must match both those cases and the constructor's parameter order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "countryCode", "city", "streetAddress", "houseNumber",
            "postalCode", "taxId", "phone", "email", "type")

    /**
     * One adapter serves all ten properties; it yields null for a JSON null, which fromJson turns
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    // Cached synthetic constructor that applies defaults for absent fields.
    @Volatile
    private var constructorRef: Constructor<ContactAddress>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ContactAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): ContactAddress {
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
        // Starts with every bit set, and reading property i clears bit i, so a set bit among the
        // low ten marks an absent property. Example: JSON with only name and city clears bits 0
        // and 2, leaving 0xfffffffa.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the option index, or -1 for a key not in options, whose value is
            // then skipped so the reader stays on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws rather than falling back to the default; a repeated
                    // key overwrites the earlier value, and its bit is already cleared.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
                        "countryCode", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                        "city", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    streetAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetAddress",
                        "streetAddress", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    houseNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("houseNumber",
                        "houseNumber", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode",
                        "postalCode", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    taxId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxId",
                        "taxId", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, reached only when every property was
        // read, so all locals are non-null and the primary constructor fits.
        return if (mask == 0xfffffc00.toInt()) {
            ContactAddress(name!!, countryCode!!, city!!, streetAddress!!, houseNumber!!,
                postalCode!!, taxId!!, phone!!, email!!, type!!)
        } else {
            // The synthetic constructor takes the ten values, the mask and a marker; for each set
            // bit Kotlin replaces that parameter, passed here as null, with its declared default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ContactAddress> = this.constructorRef
                ?: ContactAddress::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(name, countryCode, city, streetAddress, houseNumber,
                postalCode, taxId, phone, email, type, mask, null)
        }
    }

    /**
     * Rejects a null value rather than writing JSON null, leaving that to a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ContactAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even empty strings, in the same order as options.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("streetAddress")
        stringAdapter.toJson(writer, value_.streetAddress)
        writer.name("houseNumber")
        stringAdapter.toJson(writer, value_.houseNumber)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("taxId")
        stringAdapter.toJson(writer, value_.taxId)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
