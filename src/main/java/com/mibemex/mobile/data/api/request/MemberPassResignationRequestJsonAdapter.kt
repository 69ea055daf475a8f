/*
 * Converts MemberPassResignationRequest to and from a JSON object with the single key
 * resignationReasonId, whose Long value may be null. While reading, a bit mask records whether the
 * key appeared. If it did, the plain constructor is called. If not, the Kotlin default-argument
 * constructor is called through reflection, so the class's default is used instead of null.
 * Writing always emits the key.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class MemberPassResignationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<MemberPassResignationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resignationReasonId")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "resignationReasonId")
    @Volatile
    private var constructorRef: Constructor<MemberPassResignationRequest>? = null
    override fun fromJson(reader: JsonReader): MemberPassResignationRequest {
        var resignationReasonId: Long? = null
        // Starts with all bits set. Bit 0 is cleared once the key is read, even when its value is
        // an explicit JSON null, so null and absent stay distinct.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    resignationReasonId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals ~0x1 only when the key was present. For example, the body {} leaves mask0 at -1
        // with bit 0 still set, so the reflective call lets the constructor supply its default.
        return if (mask0 == 0x1.inv()) {
            MemberPassResignationRequest(
                resignationReasonId = resignationReasonId,
            )
        } else {
            val localConstructor: Constructor<MemberPassResignationRequest> =
                this.constructorRef ?:
                    MemberPassResignationRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                     Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                            it }
            // Arguments are the value, then the mask, then null for the marker parameter.
            localConstructor.newInstance(
                resignationReasonId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemberPassResignationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resignationReasonId")
        nullableLongAdapter.toJson(writer, value_.resignationReasonId)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("MemberPassResignationRequest").append(')')
    }
}
