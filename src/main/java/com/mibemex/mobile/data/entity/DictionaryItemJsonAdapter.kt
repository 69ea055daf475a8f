/*
 * Reads and writes DictionaryItem as a JSON object with an id number and a value string, handing
 * each field to an adapter obtained from Moshi. fromJson matches key names against a prebuilt
 * option list, skips unknown keys, and throws if either field is missing or null; toJson writes
 * both fields in order and rejects a null item.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for `DictionaryItem`.
 */
class DictionaryItemJsonAdapter(moshi: Moshi) : JsonAdapter<DictionaryItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "value")

    override fun fromJson(reader: JsonReader): DictionaryItem? {
        var id: Long? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, 0 for id and 1 for value, or -1 for any
            // other key; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent field reaches this point as null and raises a missing-property error; for
        // example, {"id":3} with no value fails here.
        return DictionaryItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DictionaryItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DictionaryItem").append(')')
    }
}
