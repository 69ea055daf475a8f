/*
 * Converts ParticipantDtoNewApi to and from a JSON object keyed by its four property names.
 * fromJson reads each known key through a shared nullable Int adapter or a String adapter,
 * clearing a mask bit for each defaulted property it sees. It builds the object directly when all
 * three defaulted keys appeared; otherwise it calls the cached defaults constructor through
 * reflection. toJson writes every property in a fixed order.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParticipantDtoNewApiJsonAdapter(moshi: Moshi) : JsonAdapter<ParticipantDtoNewApi>() {
    /**
     * selectName returns the index in this list, so branches 0 to 3 below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classId",
        "date", "participantsOk", "participantsSubstituted")

    /**
     * A single Int adapter serves classId, participantsOk and participantsSubstituted.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "classId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "date")

    /**
     * Volatile so the reflective lookup is shared across threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ParticipantDtoNewApi>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ParticipantDtoNewApi").append(')')
    }

    override fun fromJson(reader: JsonReader): ParticipantDtoNewApi = reader.run {
        // A cleared bit marks a defaulted parameter whose value was read from JSON
        var mask0 = -1
        var classId: Int? = null
        var date: String? = null
        var participantsOk: Int? = null
        var participantsSubstituted: Int? = null

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // classId is parameter 0 and has no default, so the mask stays unchanged.
                0 -> classId = nullableIntAdapter.fromJson(this)
                1 -> {
                    date = nullableStringAdapter.fromJson(this)
                    // date is parameter 1, so clearing bit 1 (0x2) records that it was supplied.
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    participantsOk = nullableIntAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    participantsSubstituted = nullableIntAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000008).inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()

        // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared, meaning every defaulted key appeared. If
        // participantsOk is absent, the mask is 0xfffffff5 and the reflective path applies its
        // default.
        if (mask0 == 0xfffffff1.toInt()) {
            return ParticipantDtoNewApi(classId, date, participantsOk, participantsSubstituted)
        } else {
            // The signature lists the four properties, then the Int mask, then a
            // DefaultConstructorMarker.
            val constructorRef = this@ParticipantDtoNewApiJsonAdapter.constructorRef ?:
                    ParticipantDtoNewApi::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this@ParticipantDtoNewApiJsonAdapter.constructorRef = it }
            // Mask bits still set tell the constructor to use defaults for those parameters; the
            // marker is passed as null.
            return constructorRef.newInstance(classId, date, participantsOk,
                participantsSubstituted, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ParticipantDtoNewApi?) {
        if (value_ == null) {
            // Null values are refused; wrapping this adapter with nullSafe() handles them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("classId")
        nullableIntAdapter.toJson(writer, value_.classId)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("participantsOk")
        nullableIntAdapter.toJson(writer, value_.participantsOk)
        writer.name("participantsSubstituted")
        nullableIntAdapter.toJson(writer, value_.participantsSubstituted)
        writer.endObject()
    }
}
