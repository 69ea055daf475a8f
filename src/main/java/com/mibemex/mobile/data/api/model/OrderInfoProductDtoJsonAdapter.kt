/*
 * Maps OrderInfoProductDto to a JSON object with the keys appointmentId, cityId, id, memberPassId
 * and value. On read, each recognized key is decoded and its bit is cleared in a mask. A full set
 * of keys goes to the normal constructor, while any gap sends the values plus the mask through the
 * reflective Kotlin defaults constructor, so missing properties keep their defaults. Writing emits
 * all five keys in the same order. The four Long properties share one adapter, and value uses a
 * Double adapter.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderInfoProductDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoProductDto>() {

    /**
     * Each key's position in this list is the index selectName returns, and it must line up with
     * the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appointmentId",
        "cityId",
        "id",
        "memberPassId",
        "value"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "appointmentId"
    )

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "value"
    )

    /**
     * Reflective constructor cached here, looked up only when a read lacks at least one key.
     */
    @Volatile
    private var constructorRef: Constructor<OrderInfoProductDto>? = null

    /**
     * 41 is 21 prefix characters, 19 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("OrderInfoProductDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): OrderInfoProductDto {
        reader.beginObject()

        var appointmentId: Long? = null
        var cityId: Long? = null
        var id: Long? = null
        var memberPassId: Long? = null
        var value: Double? = null

        // Bit 1 tracks appointmentId, 2 cityId, 4 id, 8 memberPassId and 16 value. An explicit
        // JSON null still clears its bit, so the null replaces the default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appointmentId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    cityId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    memberPassId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    value = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Consumes both the name and the value of an unrecognized key so reading
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }

        reader.endObject()

        // Equality with -32 means the low five bits are all clear. A body of {"id": 5, "value":
        // 2.5} gives -1 and not 4 and not 16, which is -21, so the reflective constructor receives
        // -21 and fills appointmentId, cityId and memberPassId from their defaults.
        return if (mask == -32) {
            OrderInfoProductDto(
                appointmentId = appointmentId,
                cityId = cityId,
                id = id,
                memberPassId = memberPassId,
                `value` = value
            )
        } else {
            // The parameter types must match the defaults constructor exactly: four boxed Longs, a
            // boxed Double, the Int mask and the marker.
            val localConstructor = constructorRef
                ?: OrderInfoProductDto::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            localConstructor.newInstance(
                appointmentId,
                cityId,
                id,
                memberPassId,
                value,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoProductDto?) {
        // A null value throws here, because toJson does not handle null itself; nullSafe must wrap
        // the adapter for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("appointmentId")
        nullableLongAdapter.toJson(writer, value_.appointmentId)

        writer.name("cityId")
        nullableLongAdapter.toJson(writer, value_.cityId)

        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)

        writer.name("memberPassId")
        nullableLongAdapter.toJson(writer, value_.memberPassId)

        writer.name("value")
        nullableDoubleAdapter.toJson(writer, value_.`value`)

        writer.endObject()
    }
}
