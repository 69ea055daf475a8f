/*
 * Converts TrainerTrainingSnapshotDto to and from JSON with Moshi's streaming reader and writer.
 * Construction resolves one delegate adapter per value type from the given Moshi instance, and
 * both directions reuse them, so all Long fields share one adapter. Reading matches keys by their
 * position in a fixed name table, and writing emits the keys in that same order.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrainerTrainingSnapshotDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainerTrainingSnapshotDto>() {
    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson must keep this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "introductory", "memberId",
        "note", "memberTrainingId", "trainingStatus", "version")

    /**
     * Shared by id, memberId and memberTrainingId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "introductory")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "note")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "version")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TrainerTrainingSnapshotDto").append(')')
    }

    /**
     * Keys that never appear leave their local at null, and a key repeated in the input overwrites
     * the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): TrainerTrainingSnapshotDto {
        var id: Long? = null
        var introductory: Boolean? = null
        var memberId: Long? = null
        var note: String? = null
        var memberTrainingId: Long? = null
        var trainingStatus: String? = null
        var version: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> introductory = nullableBooleanAdapter.fromJson(reader)
                2 -> memberId = nullableLongAdapter.fromJson(reader)
                3 -> note = nullableStringAdapter.fromJson(reader)
                4 -> memberTrainingId = nullableLongAdapter.fromJson(reader)
                5 -> trainingStatus = nullableStringAdapter.fromJson(reader)
                6 -> version = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys yield -1; both the name and the value must be skipped so the
                    // reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TrainerTrainingSnapshotDto(
            id = id,
            introductory = introductory,
            memberId = memberId,
            note = note,
            memberTrainingId = memberTrainingId,
            trainingStatus = trainingStatus,
            version = version
        )
    }

    override fun toJson(writer: JsonWriter, value: TrainerTrainingSnapshotDto?) {
        // A null DTO is rejected instead of being written as JSON null; wrapping this adapter with
        // nullSafe() allows that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether those null pairs reach the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("introductory")
        nullableBooleanAdapter.toJson(writer, value.introductory)
        writer.name("memberId")
        nullableLongAdapter.toJson(writer, value.memberId)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value.note)
        writer.name("memberTrainingId")
        nullableLongAdapter.toJson(writer, value.memberTrainingId)
        writer.name("trainingStatus")
        nullableStringAdapter.toJson(writer, value.trainingStatus)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
