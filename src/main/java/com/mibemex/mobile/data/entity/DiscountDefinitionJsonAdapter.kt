/*
 * Reads and writes DiscountDefinition as a JSON object with the keys marketingName,
 * initialFeeDiscount and monthlyDiscount, handing each value to a Moshi adapter obtained once in
 * the constructor. fromJson records in a bit mask which keys appeared. When all three did, it
 * calls the normal constructor; otherwise it calls Kotlin's synthetic defaults constructor, found
 * by reflection and cached in constructorRef. toJson writes the three keys in a fixed order and
 * rejects a null value.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiscountDefinitionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscountDefinition>() {
    /**
     * Index order here matches the selectName cases in fromJson: 0 is the name, 1 the initial fee
     * discount, 2 the monthly discount.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("marketingName",
            "initialFeeDiscount", "monthlyDiscount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "marketingName")

    private val nullableInitialFeeDiscountAdapter: JsonAdapter<InitialFeeDiscount?> =
            moshi.adapter(InitialFeeDiscount::class.java, emptySet(), "initialFeeDiscount")

    private val nullableMonthlyDiscountAdapter: JsonAdapter<MonthlyDiscount?> =
            moshi.adapter(MonthlyDiscount::class.java, emptySet(), "monthlyDiscount")

    /**
     * Holds the reflective constructor after its first lookup so later decodes skip
     * getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<DiscountDefinition>? = null

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("DiscountDefinition").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DiscountDefinition? {
        var marketingName: String? = null
        var initialFeeDiscount: InitialFeeDiscount? = null
        var monthlyDiscount: MonthlyDiscount? = null
        // Starts with every bit set; bit 0, 1 or 2 is cleared when its key is read, even if the
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    marketingName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    initialFeeDiscount = nullableInitialFeeDiscountAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    monthlyDiscount = nullableMonthlyDiscountAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
            }
        }
        reader.endObject()
        // Only when bits 0 to 2 are all cleared does the mask equal 0xfffffff8; a payload with
        // just marketingName leaves the mask at -2, so the defaults path runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are provided.
            return DiscountDefinition(
                    marketingName = marketingName,
                    initialFeeDiscount = initialFeeDiscount,
                    monthlyDiscount = monthlyDiscount
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DiscountDefinition> = this.constructorRef ?:
        DiscountDefinition::class.java.getDeclaredConstructor(String::class.java,
                InitialFeeDiscount::class.java, MonthlyDiscount::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Bits still set in mask0 tell the synthetic constructor which arguments to replace with
        // their declared defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                marketingName,
                initialFeeDiscount,
                monthlyDiscount,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscountDefinition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written on every call, in the same order as options.
        writer.beginObject()
        writer.name("marketingName")
        nullableStringAdapter.toJson(writer, value_.marketingName)
        writer.name("initialFeeDiscount")
        nullableInitialFeeDiscountAdapter.toJson(writer, value_.initialFeeDiscount)
        writer.name("monthlyDiscount")
        nullableMonthlyDiscountAdapter.toJson(writer, value_.monthlyDiscount)
        writer.endObject()
    }
}
