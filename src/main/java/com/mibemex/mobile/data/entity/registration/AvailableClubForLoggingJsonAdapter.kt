/*
 * Converts AvailableClubForLogging to and from JSON objects with the keys id, name, city and
 * startDay. When reading, each key is matched against a fixed options table, and the index it
 * returns picks the branch in fromJson. When writing, the four keys are always written in that
 * order, using the long adapter for id and the string adapter for the rest.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.Objects

class AvailableClubForLoggingJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableClubForLogging>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is id, 1 is name, 2 is city
     * and 3 is startDay.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "city", "startDay")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        setOf(),
        "name"
    )

    override fun toString(): String {
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("AvailableClubForLogging").append(')')
        return sb.toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AvailableClubForLogging? {
        var id: Long? = null
        var name: String? = null
        var city: String? = null
        var startDay: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, so extra fields are skipped
            // rather than failing, and a key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> city = nullableStringAdapter.fromJson(reader)
                3 -> startDay = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input leave their field null, so an empty object yields an instance
        // with all four fields null.
        return AvailableClubForLogging(
            id = id,
            name = name,
            city = city,
            startDay = startDay
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AvailableClubForLogging?) {
        Objects.requireNonNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_!!.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("startDay")
        nullableStringAdapter.toJson(writer, value_.startDay)
        writer.endObject()
    }
}
