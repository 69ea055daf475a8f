/*
 * Converts OrderInfoPassDto to and from a JSON object with the keys id, originClubId, promoCode,
 * startDay and withUpgradeOption, using Moshi. fromJson decodes each known key through a per-type
 * adapter and records in a bit mask which keys appeared. If all five appeared, it calls the
 * constructor directly. Otherwise it calls the Kotlin defaults constructor through reflection, so
 * absent properties take their declared defaults. toJson writes the same five keys in a fixed
 * order, and the reflective constructor is looked up once and cached in constructorRef.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderInfoPassDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoPassDto>() {

    /**
     * The order of keys here fixes the index that selectName returns, 0 for id through 4 for
     * withUpgradeOption, and it must match the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "originClubId",
        "promoCode",
        "startDay",
        "withUpgradeOption"
    )

    /**
     * One Long adapter serves both id and originClubId, and the String adapter below serves both
     * promoCode and startDay.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "promoCode"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "withUpgradeOption"
    )

    /**
     * Filled by the first read that lacks a key. Two threads may both do the lookup, and either
     * one stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OrderInfoPassDto>? = null

    /**
     * The capacity 38 is the exact length of the result: 21 characters of prefix, 16 for the name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("OrderInfoPassDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): OrderInfoPassDto {
        reader.beginObject()

        var id: Long? = null
        var originClubId: Long? = null
        var promoCode: String? = null
        var startDay: String? = null
        var withUpgradeOption: Boolean? = null

        // Starts with every bit set. Each key found clears its own bit, from 1 for id up to 16 for
        // withUpgradeOption, so a bit still set means that key was absent. A key sent as JSON null
        // still clears its bit.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    originClubId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    startDay = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    withUpgradeOption = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Unknown keys give -1. Both the name and its value must be consumed so the
                    // reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }

        reader.endObject()

        // -32 is -1 with the low five bits cleared, which happens only when all five keys were
        // present. With only id and promoCode present, the mask is -1 and not 1 and not 4, which
        // is -6, so the reflective path runs.
        return if (mask == -32) {
            OrderInfoPassDto(
                id = id,
                originClubId = originClubId,
                promoCode = promoCode,
                startDay = startDay,
                withUpgradeOption = withUpgradeOption
            )
        } else {
            // The Int parameter receives the mask, whose set bits tell the defaults constructor
            // which properties to fill from their defaults. The marker parameter is passed as
            // null.
            val localConstructor = constructorRef
                ?: OrderInfoPassDto::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            localConstructor.newInstance(
                id,
                originClubId,
                promoCode,
                startDay,
                withUpgradeOption,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoPassDto?) {
        if (value_ == null) {
            // toJson rejects null itself; wrapping with nullSafe handles null values before this
            // method is called.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Null properties go through the nullable adapters as JSON nulls, so whether they appear
        // in the output depends on the writer's serializeNulls setting.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)

        writer.name("originClubId")
        nullableLongAdapter.toJson(writer, value_.originClubId)

        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, value_.promoCode)

        writer.name("startDay")
        nullableStringAdapter.toJson(writer, value_.startDay)

        writer.name("withUpgradeOption")
        nullableBooleanAdapter.toJson(writer, value_.withUpgradeOption)

        writer.endObject()
    }
}
