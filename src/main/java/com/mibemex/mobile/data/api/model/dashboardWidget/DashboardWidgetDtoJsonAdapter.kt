/*
 * Converts a DashboardWidgetDto to and from a JSON object with the keys order, type and content.
 * Decoding the nested content object is left to whatever adapter Moshi supplies for
 * WidgetContentDto. fromJson scans the names once, maps each known name to a branch by its index
 * in the options table, skips anything else, and builds the DTO after endObject. Absent keys yield
 * null properties. toJson writes all three keys in a fixed order, null ones included, and
 * delegates each value to its typed adapter.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DashboardWidgetDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DashboardWidgetDto>() {
    /**
     * Index order must match the when branches below: 0 is order, 1 is type, 2 is content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order","type","content")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "order")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * This delegate handles the nested object, so errors inside content come from that adapter and
     * not from this one.
     */
    private val nullableWidgetContentDtoAdapter: JsonAdapter<WidgetContentDto?> =
        moshi.adapter(WidgetContentDto::class.java, emptySet(), "content")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DashboardWidgetDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DashboardWidgetDto {
        var order: Int? = null
        var type: String? = null
        var content: WidgetContentDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both the name and its whole value, which may be a nested structure, are
                    // skipped for keys not in the table.
                    reader.skipName()
                    reader.skipValue()
                }
                // A duplicated key keeps its last value. A JSON null leaves order null instead of
                // failing.
                0 -> order = this.nullableIntAdapter.fromJson(reader)
                1 -> type = this.nullableStringAdapter.fromJson(reader)
                2 -> content = this.nullableWidgetContentDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DashboardWidgetDto(
            order = order,
            type = type,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: DashboardWidgetDto?) {
        if (value == null) {
            // Writing a null widget throws unless this adapter is wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        this.nullableIntAdapter.toJson(writer, value.order)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("content")
        this.nullableWidgetContentDtoAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
