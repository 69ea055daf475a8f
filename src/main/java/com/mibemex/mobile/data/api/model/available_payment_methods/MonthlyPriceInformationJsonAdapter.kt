/*
 * Converts MonthlyPriceInformation to and from a JSON object with Moshi, passing each field to a
 * delegate adapter obtained once from the Moshi instance. fromJson walks the object's keys in
 * whatever order they arrive and fills local variables. It builds the model only after the object
 * is closed. toJson writes both keys in a fixed order and rejects a null model.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MonthlyPriceInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<MonthlyPriceInformation>() {
    /**
     * The positions in this list (passName 0, monthlyFeeInformationList 1) are the branch labels
     * in fromJson, so reordering names here requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("passName", "monthlyFeeInformationList")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "passName")
    private val nullableListOfMonthlyFeeInformationItemAdapter:
            JsonAdapter<List<MonthlyFeeInformationItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MonthlyFeeInformationItem::class.java),
            emptySet(), "monthlyFeeInformationList")

    /**
     * The 45 is only the initial capacity of the StringBuilder, not a limit on the result.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MonthlyPriceInformation").append(')')
    }

    override fun fromJson(reader: JsonReader): MonthlyPriceInformation {
        var passName: String? = null
        var monthlyFeeInformationList: List<MonthlyFeeInformationItem>? = null
        reader.beginObject()
        // If a key appears twice, the later value wins, because each branch simply overwrites its
        // variable.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                0 -> passName = nullableStringAdapter.fromJson(reader)
                1 -> monthlyFeeInformationList =
                    nullableListOfMonthlyFeeInformationItemAdapter.fromJson(reader)
                -1 -> {
                    // Пропуштања имена и вредност непознатог поља
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key missing from the input leaves its field null; no field is required.
        return MonthlyPriceInformation(
            passName = passName,
            monthlyFeeInformationList = monthlyFeeInformationList
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonthlyPriceInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on every call, even when their values are null.
        writer.beginObject()
        writer.name("passName")
        nullableStringAdapter.toJson(writer, value_.passName)
        writer.name("monthlyFeeInformationList")
        nullableListOfMonthlyFeeInformationItemAdapter.toJson(writer,
            value_.monthlyFeeInformationList)
        writer.endObject()
    }
}
