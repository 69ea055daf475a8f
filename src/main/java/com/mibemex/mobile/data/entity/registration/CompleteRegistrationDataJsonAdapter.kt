/*
 * Converts CompleteRegistrationData to and from JSON with Moshi, passing each property to a
 * per-type adapter built once in the constructor. Reading matches each JSON name against a fixed
 * option list, stores the value in a local and clears that property's bit in a mask. When every
 * property was present it calls the normal constructor. Otherwise it calls the defaults
 * constructor, found by reflection and cached, so that absent properties take their declared
 * defaults. Writing always emits all eight names in declaration order.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CompleteRegistrationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompleteRegistrationData>() {
    /**
     * The order of these names sets the indexes that selectName returns in fromJson, so it must
     * match the when branches and the mask bits, where index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("birthDate",
        "gender", "foreigner", "identity", "contactAddress", "guardianAddress",
        "invoiceAddress", "registrationRequest")

    /**
     * Shared by both birthDate and gender.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "birthDate")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "foreigner")

    private val nullableIdentityAdapter: JsonAdapter<Identity?> =
        moshi.adapter(Identity::class.java, emptySet(), "identity")

    /**
     * Reused for both contactAddress and guardianAddress, since they have the same type.
     */
    private val nullableContactAddressAdapter: JsonAdapter<ContactAddress?> =
        moshi.adapter(ContactAddress::class.java, emptySet(), "contactAddress")

    private val nullableInvoiceAddressAdapter: JsonAdapter<InvoiceAddress?> =
        moshi.adapter(InvoiceAddress::class.java, emptySet(), "invoiceAddress")

    private val nullableRegistrationDataAdapter: JsonAdapter<RegistrationData?> =
        moshi.adapter(RegistrationData::class.java, emptySet(), "registrationRequest")

    /**
     * The reflective constructor lookup happens on first need and is cached here. Volatile makes
     * the cached reference visible across threads, and concurrent first calls only repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CompleteRegistrationData>? = null

    override fun toString(): String = buildString(46) {append("GeneratedJsonAdapter(").append("CompleteRegistrationData").append(')') }

    override fun fromJson(reader: JsonReader): CompleteRegistrationData {
        var birthDate: String? = null
        var gender: String? = null
        var foreigner: Boolean? = false
        var identity: Identity? = null
        var contactAddress: ContactAddress? = null
        var guardianAddress: ContactAddress? = null
        var invoiceAddress: InvoiceAddress? = null
        var registrationRequest: RegistrationData? = null
        // One bit per constructor parameter; a cleared bit means the value was read from JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for this non-null property throws through
                    // unexpectedNull instead of falling back to the default.
                    birthDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("birthDate",
                        "birthDate", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    gender = stringAdapter.fromJson(reader) ?: throw unexpectedNull("gender", "gender",
                            reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    foreigner = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("foreigner",
                        "foreigner", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    identity = nullableIdentityAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    contactAddress = nullableContactAddressAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    guardianAddress = nullableContactAddressAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    invoiceAddress = nullableInvoiceAddressAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    registrationRequest = nullableRegistrationDataAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }
            }
        }
        reader.endObject()
        // Only the low eight bits are used, so a mask of 0xffffff00 means all eight properties
        // were read and no default is needed. For example, JSON with just birthDate and gender
        // leaves the mask at 0xfffffffc, so the reflective path runs instead.
        if (mask == 0xffffff00.toInt()) {
            // The casts hold because clear bits 0 to 2 mean those three values were read, and a
            // null for them was already rejected.
            return CompleteRegistrationData(birthDate = birthDate as String, gender = gender as
                    String, foreigner = foreigner!!, identity = identity, contactAddress =
                    contactAddress, guardianAddress = guardianAddress, invoiceAddress =
                    invoiceAddress, registrationRequest = registrationRequest)
        }
        // The signature is the eight property types plus an int mask and Moshi's marker type,
        // matching the constructor Kotlin provides for parameters with defaults.
        val localConstructor: Constructor<CompleteRegistrationData> =
            this.constructorRef ?: CompleteRegistrationData::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Boolean::class.java, Identity::class.java,
                ContactAddress::class.java, ContactAddress::class.java, InvoiceAddress::class.java,
                RegistrationData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Set bits in the mask tell this constructor which parameters to replace with their
        // defaults, so the placeholder locals for absent properties are ignored. The trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(birthDate, gender, foreigner, identity, contactAddress, guardianAddress,
            invoiceAddress, registrationRequest, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CompleteRegistrationData?) {
        // A null top-level value is rejected rather than written as JSON null. Callers that need
        // null output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("birthDate")
        stringAdapter.toJson(writer, value_.birthDate)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.name("foreigner")
        booleanAdapter.toJson(writer, value_.foreigner)
        writer.name("identity")
        // Null nested objects are still handed to their adapters after the name has been written.
        nullableIdentityAdapter.toJson(writer, value_.identity)
        writer.name("contactAddress")
        nullableContactAddressAdapter.toJson(writer, value_.contactAddress)
        writer.name("guardianAddress")
        nullableContactAddressAdapter.toJson(writer, value_.guardianAddress)
        writer.name("invoiceAddress")
        nullableInvoiceAddressAdapter.toJson(writer, value_.invoiceAddress)
        writer.name("registrationRequest")
        nullableRegistrationDataAdapter.toJson(writer, value_.registrationRequest)
        writer.endObject()
    }
}
