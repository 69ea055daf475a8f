/*
 * Converts AvailablePaymentMethodsPass to and from JSON objects with Moshi. fromJson matches known
 * keys by index, passes each value to a per-type adapter, and clears one mask bit per key it sees.
 * If every key appeared, it calls the plain constructor; otherwise it calls a cached reflective
 * constructor that fills missing properties with their Kotlin defaults. toJson writes all five
 * keys on every call. The order of the option names, the mask bits and the constructor parameters
 * must all agree.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.LocalDateTime

class AvailablePaymentMethodsPassJsonAdapter(moshi: Moshi) : JsonAdapter<AvailablePaymentMethodsPass>() {

    /**
     * selectName returns the index of a matched name here, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "startDate", "originClubId", "withUpgradeOption", "promoCode")

    /**
     * Used for both id and originClubId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "startDate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "withUpgradeOption")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "promoCode")

    @Volatile
    private var constructorRef: Constructor<AvailablePaymentMethodsPass>? = null

    override fun toString(): String {
        // Gives a fixed label for debugging output; it doesn't vary with the value.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("AvailablePaymentMethodsPass").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AvailablePaymentMethodsPass {
        var id: Long? = null
        var startDate: LocalDateTime? = null
        var originClubId: Long? = null
        var withUpgradeOption: Boolean? = null
        var promoCode: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not one of the five, so its name and value are
            // skipped and unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so a null key
                    // counts as present.
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    startDate = nullableLocalDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    originClubId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    withUpgradeOption = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the five low bits of -1 gives -32, which means every key appeared. If promoCode
        // is missing, bit 0x10 stays set, the mask is -16, and the code takes the reflective path.
        if (mask0 == -32) {
            return AvailablePaymentMethodsPass(
                id,
                startDate,
                originClubId,
                withUpgradeOption,
                promoCode
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Parameters are the five properties, then the Int mask, then the marker type; set
            // mask bits tell the constructor which arguments to replace with defaults.
            constructor = AvailablePaymentMethodsPass::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                LocalDateTime::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .apply { constructorRef = this }
        }
        // The trailing null fills the marker slot; missing properties become their defaults, which
        // are all null here.
        return constructor!!.newInstance(
            id, startDate, originClubId, withUpgradeOption, promoCode,
            mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: AvailablePaymentMethodsPass?) {
        // This adapter rejects a null value itself; null handling comes only from a nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null, so the output always has all five
        // keys.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("startDate")
        nullableLocalDateTimeAdapter.toJson(writer, value.startDate)
        writer.name("originClubId")
        nullableLongAdapter.toJson(writer, value.originClubId)
        writer.name("withUpgradeOption")
        nullableBooleanAdapter.toJson(writer, value.withUpgradeOption)
        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, value.promoCode)
        writer.endObject()
    }
}
