/*
 * Converts ParticipantSnapshotDto to and from a four-key JSON object through Moshi, sharing one
 * nullable adapter per value type among the fields. fromJson fills nullable locals and builds the
 * DTO at the end. toJson writes all four keys in the same order as the options list.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParticipantSnapshotDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParticipantSnapshotDto>() {
    /**
     * Branch numbers in fromJson are positions in this list, so the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classId", "date",
            "participantsOk", "participantsSubstituted")

    /**
     * The boxed Long type makes JSON null decode to Kotlin null, and the name argument only labels
     * diagnostics.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "classId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "date")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "participantsOk")

    /**
     * 44 is the exact length: 21 for the prefix, 22 for "ParticipantSnapshotDto", 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ParticipantSnapshotDto").append(')') }

    /**
     * Missing keys leave their property null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ParticipantSnapshotDto {
        var classId: Long? = null
        var date: String? = null
        var participantsOk: Int? = null
        var participantsSubstituted: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key outside options, which is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> classId = nullableLongAdapter.fromJson(reader)
                1 -> date = nullableStringAdapter.fromJson(reader)
                2 -> participantsOk = nullableIntAdapter.fromJson(reader)
                3 -> participantsSubstituted = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Both name and value must be consumed, or the reader falls out of step with
                    // the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParticipantSnapshotDto(
                classId = classId,
                date = date,
                participantsOk = participantsOk,
                participantsSubstituted = participantsSubstituted,
        )
    }

    /**
     * A null DTO throws here, and nullSafe is the wrapper that writes null values.
     */
    override fun toJson(writer: JsonWriter, value_: ParticipantSnapshotDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both participant counts go through the same Int adapter.
        writer.name("classId")
        nullableLongAdapter.toJson(writer, value_.classId)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("participantsOk")
        nullableIntAdapter.toJson(writer, value_.participantsOk)
        writer.name("participantsSubstituted")
        nullableIntAdapter.toJson(writer, value_.participantsSubstituted)
        writer.endObject()
    }
}
