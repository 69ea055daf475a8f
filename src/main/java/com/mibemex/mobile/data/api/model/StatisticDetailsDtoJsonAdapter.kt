/*
 * Reads and writes StatisticDetailsDto as a JSON object with Moshi. Keys are matched through the
 * options table, unknown keys are skipped, and each value goes to the Moshi adapter for its type.
 * The content value is handed to the adapter for StatisticsContentDto. Every property is nullable
 * and has no default, so absent keys stay null and the constructor is called directly.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StatisticDetailsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatisticDetailsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order", "type", "content")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "order")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val nullableStatisticsContentDtoAdapter: JsonAdapter<StatisticsContentDto?> =
        moshi.adapter(StatisticsContentDto::class.java, emptySet(), "content")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("StatisticDetailsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StatisticDetailsDto {
        var order: Int? = null
        var type: String? = null
        var content: StatisticsContentDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Indices 0 to 2 follow the key order in options, and a repeated key overwrites
                // the earlier value.
                0 -> order = nullableIntAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> content = nullableStatisticsContentDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return StatisticDetailsDto(
            order = order,
            type = type,
            content = content
        )
    }

    /**
     * Rejects a null value instead of writing JSON null. All three names are written each time,
     * and null properties are left to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: StatisticDetailsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        nullableIntAdapter.toJson(writer, value_.order)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("content")
        nullableStatisticsContentDtoAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
