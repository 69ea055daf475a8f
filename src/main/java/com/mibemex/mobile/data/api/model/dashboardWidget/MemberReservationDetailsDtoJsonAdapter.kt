/*
 * Converts MemberReservationDetailsDto to and from JSON with Moshi. It keeps one shared adapter
 * per field type and uses options indexes to route keys in fromJson. toJson writes the four keys
 * in the same order, so its output parses back. reservationStatus travels as a raw string, and
 * nothing here maps it to ReservationStatus.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberReservationDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberReservationDetailsDto>() {
    /**
     * Indexes 0 to 3 in this list must match the when branches in fromJson; reordering the names
     * shifts which field each key fills.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("reservationId", "reservationDate", "reservationStatus",
            "substituteListPosition")

    /**
     * Boxed Long so reservationId can be null; the label passed to Moshi only names the lookup.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "reservationId")

    /**
     * Serves both reservationDate and reservationStatus, not only the field it is labelled with.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reservationDate")

    /**
     * Boxed Int so a missing substituteListPosition can stay null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "substituteListPosition")

    /**
     * 49 is the length of "GeneratedJsonAdapter(MemberReservationDetailsDto)", which is 21 + 27 +
     * 1 characters.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MemberReservationDetailsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MemberReservationDetailsDto {
        // Keys absent from the JSON leave these null, and a key repeated in one object keeps its
        // last value.
        var reservationId: Long? = null
        var reservationDate: String? = null
        var reservationStatus: String? = null
        var substituteListPosition: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> reservationId = nullableLongAdapter.fromJson(reader)
                1 -> reservationDate = nullableStringAdapter.fromJson(reader)
                2 -> reservationStatus = nullableStringAdapter.fromJson(reader)
                3 -> substituteListPosition = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unlisted key unread, so both the name and its whole
                    // value, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The named arguments make the differing order from the constructor harmless.
        return MemberReservationDetailsDto(
            reservationDate = reservationDate,
            reservationId = reservationId,
            reservationStatus = reservationStatus,
            substituteListPosition = substituteListPosition
        )
    }

    override fun toJson(writer: JsonWriter, value: MemberReservationDetailsDto?) {
        if (value == null) {
            // Wrap the adapter with nullSafe() so a null DTO is written as JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // A null field's name is dropped by the writer unless serializeNulls is on.
        writer.name("reservationId")
        val reservationId = value.reservationId
        nullableLongAdapter.toJson(writer, reservationId)

        writer.name("reservationDate")
        val reservationDate = value.reservationDate
        nullableStringAdapter.toJson(writer, reservationDate)

        writer.name("reservationStatus")
        val reservationStatus = value.reservationStatus
        nullableStringAdapter.toJson(writer, reservationStatus)

        writer.name("substituteListPosition")
        val substituteListPosition = value.substituteListPosition
        nullableIntAdapter.toJson(writer, substituteListPosition)

        writer.endObject()
    }
}
