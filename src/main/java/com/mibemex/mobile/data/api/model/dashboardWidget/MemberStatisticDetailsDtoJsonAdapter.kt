/*
 * Converts MemberStatisticDetailsDto to and from a JSON object with the keys contextId, title and
 * value. Each value is read and written through a nullable adapter taken from the Moshi instance
 * given to the constructor. fromJson matches each name by index against options and skips any
 * other key, so a key absent from the input leaves its property null. toJson always writes all
 * three keys and hands null properties to their adapters.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberStatisticDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberStatisticDetailsDto>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is contextId, 1 is title, 2
     * is value.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contextId",
        "title",
        "value")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "contextId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "value")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("MemberStatisticDetailsDto").append(')')
        }

    override fun fromJson(reader: JsonReader): MemberStatisticDetailsDto {
        var contextId: Long? = null
        var title: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null gives null here, and if a key appears twice the later value
                // overwrites the earlier one.
                0 -> contextId = nullableLongAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemberStatisticDetailsDto(
            contextId = contextId,
            title = title,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemberStatisticDetailsDto?) {
        // A null DTO is rejected rather than written as JSON null, so callers must use the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contextId")
        nullableLongAdapter.toJson(writer, value_.contextId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
