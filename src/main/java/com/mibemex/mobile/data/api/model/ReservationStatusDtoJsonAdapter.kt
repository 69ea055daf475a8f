/*
 * Reads and writes ReservationStatusDto as JSON for Moshi. fromJson fills three local variables
 * from matching keys and builds the object at the end, so any missing key simply stays null. No
 * presence mask or reflective constructor is needed because the class declares no default values.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationStatusDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationStatusDto>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "status", "detail")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "status")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ReservationStatusDto").append(')') }

    override fun fromJson(reader: JsonReader): ReservationStatusDto {
        var id: Long? = null
        var status: String? = null
        var detail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a JSON null stores null.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> status = nullableStringAdapter.fromJson(reader)
                2 -> detail = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key is skipped together with its value so that parsing
                    // continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReservationStatusDto(id, status, detail)
    }

    override fun toJson(writer: JsonWriter, `value_`: ReservationStatusDto?) {
        // Null values are rejected here; callers that need them wrap this adapter with nullSafe.
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, `value_`.id)
        writer.name("status")
        nullableStringAdapter.toJson(writer, `value_`.status)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, `value_`.detail)
        writer.endObject()
    }
}
