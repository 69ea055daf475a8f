/*
 * Converts MarkAsReadRequest to and from a JSON object with one string key, status. Reading
 * records in a bit mask whether status was present. When it was, the public constructor is called.
 * When it was not, a constructor that fills in the Kotlin default is found by reflection and
 * cached. Writing always emits status.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class MarkAsReadRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarkAsReadRequest>() {
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MarkAsReadRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<MarkAsReadRequest>? = null

    override fun fromJson(reader: JsonReader): MarkAsReadRequest {
        var status: String? = null
        // Every bit starts set, meaning use the default, and reading status clears bit 0, so
        // {"status":"X"} leaves 0xfffffffe while {} leaves -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 cleared means status was supplied, so the plain constructor can be called and
        // status is known to be non-null.
        if (mask0 == 0xfffffffe.toInt()) {
            return MarkAsReadRequest(
                status = status!!
            )
        } else {
            // With status missing, the Kotlin defaults constructor takes the argument, the mask
            // and a marker, and bit 0 set makes it use "READ" instead of the null passed in. The
            // lookup is cached in a volatile field, so threads racing here at worst repeat it.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<MarkAsReadRequest> =
                this.constructorRef ?: MarkAsReadRequest::class.java.getDeclaredConstructor(
                 String::class.java,
                 Int::class.javaPrimitiveType,
                 Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
             status,
             mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MarkAsReadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
