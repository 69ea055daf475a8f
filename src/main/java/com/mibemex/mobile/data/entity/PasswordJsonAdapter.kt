/*
 * Converts a Password to and from a JSON object with string fields oldPassword and newPassword,
 * for use by Moshi. fromJson matches keys against options and records each field it reads by
 * clearing a bit in a mask. It builds Password directly when both fields were read, and otherwise
 * through a cached reflective constructor. toJson writes both fields in a fixed order through the
 * shared string adapter.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PasswordJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Password>() {

    /**
     * Key order fixes the indexes selectName returns: 0 for oldPassword, 1 for newPassword.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("oldPassword", "newPassword")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "oldPassword")

    /**
     * Cached after the first reflective lookup; Volatile makes the cached value visible across
     * threads, though two threads may both do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Password>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Password)"
    }

    override fun fromJson(reader: JsonReader): Password {
        var oldPassword: String? = null
        var newPassword: String? = null
        // Starts with all bits set; bit 0 clears when oldPassword is read, bit 1 when newPassword
        // is.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws rather than being stored.
                    oldPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "oldPassword", "oldPassword", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "newPassword", "newPassword", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when both keys were read; with just oldPassword the mask is 0xfffffffe, so
        // the else branch passes it to the constructor taking String, String, an int mask and the
        // marker.
        return if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            Password(
                oldPassword!!,
                newPassword!!)
        } else {
            val localConstructor = constructorRef ?:
            Password::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                oldPassword,
                newPassword,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Password?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value_.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }
}
