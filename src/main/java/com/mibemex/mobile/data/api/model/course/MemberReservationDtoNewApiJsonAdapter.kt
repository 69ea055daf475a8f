/*
 * Converts MemberReservationDtoNewApi to and from a JSON object keyed by its four property names.
 * fromJson walks the keys and passes each value to a nullable Long, String or Int adapter taken
 * from Moshi at construction. Along the way it records in a bit mask which defaulted properties
 * appeared. If both appeared, it calls the primary constructor; otherwise it calls the synthetic
 * defaults constructor through reflection and caches it. toJson writes the four properties in a
 * fixed order through the same adapters.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberReservationDtoNewApiJsonAdapter(moshi: Moshi) :
    JsonAdapter<MemberReservationDtoNewApi>() {

    /**
     * selectName returns the index in this list, so the when branches 0 to 3 depend on this exact
     * order; an unknown key returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reservationId",
        "reservationStatus", "reservationDate", "substituteListPosition")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "reservationId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reservationStatus")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "substituteListPosition")

    /**
     * Volatile so a constructor cached on one thread is visible to others; two threads racing here
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MemberReservationDtoNewApi>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("MemberReservationDtoNewApi").append(')')
    }

    override fun fromJson(reader: JsonReader): MemberReservationDtoNewApi = reader.run {
        // A cleared bit marks a defaulted parameter whose value was read from JSON
        var mask0 = -1
        // Properties without defaults start as null, so a missing key yields null rather than an
        // error.
        var reservationId: Long? = null
        var reservationStatus: String? = null
        var reservationDate: String? = null
        var substituteListPosition: Int? = null

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // reservationId is parameter 0 and has no default, so no mask bit changes.
                0 -> reservationId = nullableLongAdapter.fromJson(this)
                1 -> reservationStatus = nullableStringAdapter.fromJson(this)
                2 -> {
                    reservationDate = nullableStringAdapter.fromJson(this)
                    // reservationDate is parameter 2, so bit 2 (0x4) is cleared to mean "value
                    // supplied".
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    substituteListPosition = nullableIntAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000008).inv()
                }
                -1 -> {
                    // Unknown keys are consumed with their values so parsing continues at the next
                    // key.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both defaulted keys appeared. JSON
        // lacking substituteListPosition leaves 0xfffffff7 and takes the reflective path, so the
        // declared default applies instead of the local null.
        if (mask0 == 0xfffffff3.toInt()) {
            return MemberReservationDtoNewApi(reservationId, reservationStatus, reservationDate,
                    substituteListPosition)
        } else {
            // The defaults constructor takes the four properties, then the Int mask, then a
            // DefaultConstructorMarker.
            val constructorRef = this@MemberReservationDtoNewApiJsonAdapter.constructorRef ?:
                    MemberReservationDtoNewApi::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this@MemberReservationDtoNewApiJsonAdapter.constructorRef = it }
            // A set mask bit makes the constructor ignore the passed value for that parameter and
            // use its default; the marker argument is null.
            return constructorRef.newInstance(reservationId, reservationStatus, reservationDate,
                    substituteListPosition, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemberReservationDtoNewApi?) {
        if (value_ == null) {
            // Null input is rejected here; callers needing null support must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("reservationId")
        nullableLongAdapter.toJson(writer, value_.reservationId)
        writer.name("reservationStatus")
        nullableStringAdapter.toJson(writer, value_.reservationStatus)
        writer.name("reservationDate")
        nullableStringAdapter.toJson(writer, value_.reservationDate)
        writer.name("substituteListPosition")
        nullableIntAdapter.toJson(writer, value_.substituteListPosition)
        writer.endObject()
    }
}
