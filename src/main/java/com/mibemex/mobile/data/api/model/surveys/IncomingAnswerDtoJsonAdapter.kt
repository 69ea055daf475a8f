/*
 * Converts IncomingAnswerDto to and from JSON with Moshi. Reading walks the object's keys once,
 * matches each against a fixed name table, hands the value to a nullable adapter for its type, and
 * then builds the DTO from whatever was found. Writing emits the five fields in a fixed order. The
 * delegate adapters are fetched from the Moshi instance once, at construction, and reused on every
 * call.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IncomingAnswerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IncomingAnswerDto>() {
    /**
     * The position of each name here is the index selectName returns, matching the when branches
     * in fromJson (0 is id, 4 is minPoints), so reordering the names without the branches
     * mislabels fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "open", "description",
            "maxPoints", "minPoints")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "open")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * This adapter serves both maxPoints and minPoints, since both are nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "maxPoints")

    /**
     * The capacity of 39 is exactly the label's length: 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("IncomingAnswerDto").append(')')
    }

    override fun fromJson(reader: JsonReader): IncomingAnswerDto {
        // A key absent from the JSON leaves its variable null, so a missing field and an explicit
        // null yield the same DTO.
        var id: Long? = null
        var open: Boolean? = null
        var description: String? = null
        var maxPoints: Int? = null
        var minPoints: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key is repeated in the object, the later value overwrites the earlier one, so
            // the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> open = nullableBooleanAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> maxPoints = nullableIntAdapter.fromJson(reader)
                4 -> minPoints = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IncomingAnswerDto(
                id = id,
                open = open,
                description = description,
                maxPoints = maxPoints,
                minPoints = minPoints
        )
    }

    override fun toJson(writer: JsonWriter, value_: IncomingAnswerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("open")
        nullableBooleanAdapter.toJson(writer, value_.open)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("maxPoints")
        nullableIntAdapter.toJson(writer, value_.maxPoints)
        writer.name("minPoints")
        nullableIntAdapter.toJson(writer, value_.minPoints)
        writer.endObject()
    }
}
