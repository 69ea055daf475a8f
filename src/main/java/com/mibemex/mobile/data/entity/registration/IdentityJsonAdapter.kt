/*
 * Converts Identity to and from a JSON object with the keys id, typeId and localeType. fromJson
 * accepts the keys in any order, skips unknown names, rejects explicit nulls, and clears a bit in
 * mask0 for each key it reads. When all three keys are present it calls the primary constructor.
 * Otherwise it looks up a default-argument constructor by reflection, caches it in constructorRef
 * and passes it the mask. toJson always writes the three fields in a fixed order.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdentityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Identity>() {
    /**
     * selectName returns the position of a name in this list, so the order must stay aligned with
     * the branches in fromJson and with the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "typeId", "localeType")

    /**
     * One String adapter serves both id and localeType, and fromJson turns a null result from it
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "id")
    private val longAdapter: JsonAdapter<Long> = moshi
        .adapter(Long::class.javaPrimitiveType!!, emptySet(), "typeId")

    /**
     * This is set on the first read that lacks a key and is reused afterwards. Being volatile, a
     * constructor stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Identity>? = null

    /**
     * The capacity of 30 is the exact length of GeneratedJsonAdapter(Identity).
     */
    override fun toString() = buildString(30) {
        append("GeneratedJsonAdapter(").append("Identity").append(')')
    }

    override fun fromJson(reader: JsonReader): Identity {
        // The mask starts with all bits set, and reading key n clears bit n, so a bit that is
        // still set marks a missing key.
        var mask0 = -1
        var id: String? = null
        var typeId: Long = 0
        var localeType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    typeId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeId", "typeId", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    localeType = stringAdapter.fromJson(reader)
                    if (localeType == null) {
                        throw Util.unexpectedNull("localeType", "localeType", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8, meaning every key was read. For example, JSON
        // holding only id leaves -1 and not 1, which is -2, so the masked path runs with typeId
        // passed as 0.
        if (mask0 == -8) {
            return Identity(
                id as String,
                typeId,
                localeType as String
            )
        } else {
            // The parameter list must be the three values, then the Int mask, then the marker
            // class, to resolve Kotlin's synthetic default-argument constructor.
            val localConstructor: Constructor<Identity> = this.constructorRef ?:
                Identity::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and the arguments whose mask bit is
            // still set are replaced by declared defaults.
            return localConstructor.newInstance(id, typeId, localeType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Identity?) {
        // A null value is refused rather than written, and the adapter must be wrapped with
        // nullSafe to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("typeId")
        longAdapter.toJson(writer, value.typeId)
        writer.name("localeType")
        stringAdapter.toJson(writer, value.localeType)
        writer.endObject()
    }
}
