/*
 * Converts MarkWidgetRequestDto to and from a JSON object with one key, itemIds, holding an array
 * of numbers. Reading walks the object's keys, hands the itemIds array to a list adapter, skips
 * unknown keys with their values, and throws if itemIds is null or absent. Writing emits the list
 * through the same adapter, so {"itemIds":[1,2]} round-trips to a two-element list.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class MarkWidgetRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarkWidgetRequestDto>() {
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MarkWidgetRequestDto").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("itemIds")

    /**
     * The element type is the boxed Long class because generic type arguments cannot be
     * primitives, and the list adapter reads each array element with the Long adapter in order.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Long::class.javaObjectType), emptySet(), "itemIds")

    override fun fromJson(reader: JsonReader): MarkWidgetRequestDto {
        var itemIds: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list, and only a JSON null here
                // throws.
                0 -> itemIds = listOfLongAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("itemIds", "itemIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MarkWidgetRequestDto(
            itemIds = itemIds ?: throw Util.missingProperty("itemIds", "itemIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkWidgetRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemIds")
        listOfLongAdapter.toJson(writer, value_.itemIds)
        writer.endObject()
    }
}
