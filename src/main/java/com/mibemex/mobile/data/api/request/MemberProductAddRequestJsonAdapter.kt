/*
 * Converts MemberProductAddRequest to and from a JSON object with four optional Long keys, all
 * handled by one shared nullable adapter. While reading, one bit per key records which keys
 * appeared. When all four appear, the constructor is called directly. Otherwise the Kotlin
 * default-argument constructor is called by reflection, so absent keys take their declared
 * defaults. Writing emits all four keys in a fixed order.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class MemberProductAddRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<MemberProductAddRequest>() {
    /**
     * The order here fixes the selectName results 0 to 3 and the mask bits 0x1, 0x2, 0x4 and 0x8
     * used below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
            "trainerAppointmentId", "memberPassId", "cityId")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "productId")
    /**
     * Looked up on first use and then cached. Volatile makes the stored reference visible to other
     * threads, and concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MemberProductAddRequest>? = null
    override fun fromJson(reader: JsonReader): MemberProductAddRequest {
        var productId: Long? = null
        var trainerAppointmentId: Long? = null
        var memberPassId: Long? = null
        var cityId: Long? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    trainerAppointmentId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    memberPassId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    cityId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0xf means bits 0 to 3 are all clear, so every key was read. For example,
        // {"productId":1,"cityId":2} gives -1 and ~0x1 and ~0x8 = ~0x9, which leaves bits 1 and 2
        // set, so trainerAppointmentId and memberPassId fall back to null.
        return if (mask0 == 0xf.inv()) {
            MemberProductAddRequest(
                productId = productId,
                trainerAppointmentId = trainerAppointmentId,
                memberPassId = memberPassId,
                cityId = cityId,
            )
        } else {
            val localConstructor: Constructor<MemberProductAddRequest> =
                this.constructorRef ?:
                    MemberProductAddRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                     Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                     Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                            it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker. A value whose bit is still set is replaced by its default.
            localConstructor.newInstance(
                productId,
                trainerAppointmentId,
                memberPassId,
                cityId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemberProductAddRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value_.productId)
        writer.name("trainerAppointmentId")
        nullableLongAdapter.toJson(writer, value_.trainerAppointmentId)
        writer.name("memberPassId")
        nullableLongAdapter.toJson(writer, value_.memberPassId)
        writer.name("cityId")
        nullableLongAdapter.toJson(writer, value_.cityId)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MemberProductAddRequest").append(')')
    }
}
