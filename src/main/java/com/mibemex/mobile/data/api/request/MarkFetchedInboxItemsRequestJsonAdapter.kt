/*
 * Converts MarkFetchedInboxItemsRequest to and from a JSON object whose single key,
 * lastInboxItemId, holds a number. fromJson reads keys until the object closes, keeps the last
 * lastInboxItemId it sees, and skips any other key together with its value. It then throws if the
 * key never appeared. toJson writes just that key.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class MarkFetchedInboxItemsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarkFetchedInboxItemsRequest>() {
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("MarkFetchedInboxItemsRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("lastInboxItemId")

    /**
     * The adapter is for the primitive long type, so the value is written as a plain JSON number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "lastInboxItemId")

    override fun fromJson(reader: JsonReader): MarkFetchedInboxItemsRequest {
        var lastInboxItemId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lastInboxItemId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lastInboxItemId", "lastInboxItemId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The field has no default, so an object without lastInboxItemId, such as {}, throws here
        // rather than producing a request.
        return MarkFetchedInboxItemsRequest(
            lastInboxItemId = lastInboxItemId ?:
                    throw Util.missingProperty("lastInboxItemId", "lastInboxItemId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkFetchedInboxItemsRequest?) {
        // A null request cannot be written by this adapter directly, and it throws before anything
        // is emitted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastInboxItemId")
        longAdapter.toJson(writer, value_.lastInboxItemId)
        writer.endObject()
    }
}
