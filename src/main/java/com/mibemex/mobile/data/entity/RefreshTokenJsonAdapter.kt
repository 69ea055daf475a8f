/*
 * Converts a RefreshToken to and from a JSON object with one nullable string field, refreshToken,
 * for Moshi. fromJson skips unknown keys and clears bit 0 of a mask when the key is read, so it
 * can tell an absent key from an explicit null. toJson writes the field even when it is null.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefreshTokenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshToken>() {

    private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "refreshToken")

    /**
     * Cached reflective constructor, looked up once and reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<RefreshToken>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(RefreshToken)"
    }

    override fun fromJson(reader: JsonReader): RefreshToken {
        var refreshToken: String? = null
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
                    // An explicit JSON null is accepted and kept as null.
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // If the key was read, the object is built directly. If the key is absent, the mask stays
        // -1 and the mask-taking constructor applies RefreshToken's default, so {} yields
        // refreshToken "" while {"refreshToken":null} yields null.
        return if (mask0 == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            RefreshToken(
                refreshToken,
            )
        } else {
            val localConstructor = constructorRef ?:
            RefreshToken::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                refreshToken,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RefreshToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
