/*
 * Reads and writes the JSON object for GetReservationStatusResponseDto by matching the keys status
 * and result against a fixed option list and handing each value to an adapter taken from the given
 * Moshi instance. Both properties are optional, so a key that never appears leaves its value null,
 * and unknown keys are skipped.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.ReservationStatusDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetReservationStatusResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationStatusResponseDto>() {

    /**
     * The order here must match the when branches in fromJson, so status is 0 and result is 1.
     * selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "result")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableReservationStatusDtoAdapter: JsonAdapter<ReservationStatusDto?> =
        moshi.adapter(ReservationStatusDto::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): GetReservationStatusResponseDto {
        reader.beginObject()

        var status: String? = null
        var result: ReservationStatusDto? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value. Example:
        // {"extra":1,"status":"OK"} skips extra, sets status to OK and leaves result null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> result = nullableReservationStatusDtoAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GetReservationStatusResponseDto(
            status = status,
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value: GetReservationStatusResponseDto?) {
        // A null root is refused here, so callers must wrap this adapter in nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.name("result")
        nullableReservationStatusDtoAdapter.toJson(writer, value.result)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetReservationStatusResponseDto)"
}
