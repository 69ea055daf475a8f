/*
 * Converts GraphElementDto to and from a JSON object with the keys "title" and "value", handing
 * each value to a nullable String or Int adapter taken from the Moshi instance. fromJson accepts
 * the keys in any order and skips unknown ones, and toJson writes both keys on every call.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [GraphElementDto].
 */
class GraphElementDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GraphElementDto>() {

    /**
     * The index order here drives the when branches in fromJson: 0 is title and 1 is value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "value")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GraphElementDto").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphElementDto {
        var id0: String? = null
        var id1: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id0 = nullableStringAdapter.fromJson(reader)
                1 -> id1 = nullableIntAdapter.fromJson(reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The class has no defaults, so a key missing from the JSON simply leaves its field null.
        return GraphElementDto(
            title = id0,
            value = id1
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphElementDto?) {
        // A null argument throws rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
