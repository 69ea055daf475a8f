/*
 * Reads and writes a City as a JSON object whose id and name are both required. A JSON null for
 * either key throws as soon as it is read, a missing key throws after the whole object has been
 * consumed, and unknown keys are skipped. toJson writes both keys in a fixed order.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<City>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(").append("City").append(')') }

    override fun fromJson(reader: JsonReader): City {
        // These are nullable only to record whether each key has been seen. They stay null until
        // their key is read.
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The non-null delegate adapter can still return null for a JSON null, so this
                    // rejects it at once, naming the property.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                -1 -> {
                    // An unknown key is skipped with its value, so extra fields in the response do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so an id or name that never appeared is reported only once the
        // object is fully read.
        return City(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader))
    }

    /**
     * A null City throws here. Use nullSafe() to write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: City?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.endObject()
    }
}
