/*
 * Converts DailyStatisticsCounterDto values to and from JSON objects with the keys title, value
 * and main. Each property is handed to a nullable adapter taken from the given Moshi instance.
 * fromJson walks the object key by key and builds the DTO from whatever it found, and toJson
 * writes all three keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyStatisticsCounterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DailyStatisticsCounterDto>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson: 0 for title,
     * 1 for value and 2 for main.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value", "main")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "title")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "value")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "main")

    /**
     * The capacity 47 is the exact length of the result: 21 characters of prefix, 25 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DailyStatisticsCounterDto").append(')')
        }

    override fun fromJson(reader: JsonReader): DailyStatisticsCounterDto {
        var title: String? = null
        var value: Int? = null
        var main: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, and a missing key leaves its
            // property null in the built DTO.
            when (reader.selectName(this.options)) {
                0 -> title = this.nullableStringAdapter.fromJson(reader)
                1 -> value = this.nullableIntAdapter.fromJson(reader)
                2 -> main = this.nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DailyStatisticsCounterDto(
            title = title,
            value = value,
            main = main,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyStatisticsCounterDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("value")
        this.nullableIntAdapter.toJson(writer, value_.value)
        writer.name("main")
        this.nullableBooleanAdapter.toJson(writer, value_.main)
        writer.endObject()
    }
}
