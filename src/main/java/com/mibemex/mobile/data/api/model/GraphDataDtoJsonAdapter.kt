/*
 * Converts GraphDataDto to and from JSON using an Int adapter shared by avg, max and min and a
 * List adapter for elements. Because no property has a default, fromJson needs no presence mask:
 * an absent name and an explicit null both leave the property null, and the constructor is called
 * directly.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class GraphDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GraphDataDto>() {
    /**
     * Index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avg", "elements", "max", "min")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "avg")
    /**
     * Types.newParameterizedType builds List<GraphElementDto> so Moshi resolves an adapter for the
     * element type rather than an untyped list.
     */
    private val nullableListOfGraphElementDtoAdapter:
            JsonAdapter<List<GraphElementDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        GraphElementDto::class.java), emptySet(), "elements")

    override fun fromJson(reader: JsonReader): GraphDataDto {
        var avg: Int? = null
        var elements: List<GraphElementDto>? = null
        var max: Int? = null
        var min: Int? = null

        reader.beginObject()
        // Duplicate names are accepted; the last value read for a name wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> avg = nullableIntAdapter.fromJson(reader)
                1 -> elements = nullableListOfGraphElementDtoAdapter.fromJson(reader)
                2 -> max = nullableIntAdapter.fromJson(reader)
                3 -> min = nullableIntAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphDataDto(
            avg = avg,
            elements = elements,
            max = max,
            min = min,
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphDataDto?) {
        // Throws instead of writing JSON null; nullSafe must wrap this adapter for nullable use.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avg")
        nullableIntAdapter.toJson(writer, value.avg)
        writer.name("elements")
        nullableListOfGraphElementDtoAdapter.toJson(writer, value.elements)
        writer.name("max")
        nullableIntAdapter.toJson(writer, value.max)
        writer.name("min")
        nullableIntAdapter.toJson(writer, value.min)
        writer.endObject()
    }

    /**
     * 34 is the exact length of GeneratedJsonAdapter(GraphDataDto).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GraphDataDto").append(')') }
}
