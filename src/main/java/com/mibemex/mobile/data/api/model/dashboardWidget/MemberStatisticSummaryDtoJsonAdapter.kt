/*
 * Converts MemberStatisticSummaryDto to and from a JSON object with the keys summary, title and
 * value, using nullable adapters from the supplied Moshi instance. fromJson maps each matched name
 * to a local variable, leaves missing keys null and skips unknown ones. toJson writes all three
 * keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberStatisticSummaryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberStatisticSummaryDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("summary",
        "title",
        "value")

    /**
     * This single String adapter serves both summary and title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "summary")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "value")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("MemberStatisticSummaryDto").append(')')
        }

    override fun fromJson(reader: JsonReader): MemberStatisticSummaryDto {
        var summary: String? = null
        var title: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is summary, as in options; a later duplicate key overwrites the earlier
                // value.
                0 -> summary = nullableStringAdapter.fromJson(reader)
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
        return MemberStatisticSummaryDto(
            summary = summary,
            title = title,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemberStatisticSummaryDto?) {
        // A null DTO is rejected; only the nullSafe wrapper turns it into JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
