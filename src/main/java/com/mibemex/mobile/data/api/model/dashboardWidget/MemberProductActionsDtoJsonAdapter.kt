/*
 * Converts a MemberProductActionsDto to and from a JSON object holding four boolean flags. All
 * four are read and written through one shared nullable Boolean adapter taken from Moshi at
 * construction. fromJson reads names in a single pass, matches them by index against the options
 * table, and skips unknown keys with their values. It keeps null for any flag that is absent or
 * JSON null, so a missing flag stays distinct from false. toJson writes every flag in a fixed
 * order, null ones included, and a null DTO is rejected.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberProductActionsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberProductActionsDto>() {
    /**
     * The order of names here decides the indexes 0 to 3 used in fromJson. Adding or reordering
     * names means updating those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateOfNextPaymentVisible",
        "fastPaymentAllowed", "payAllowed", "resignationAllowed")

    /**
     * A single adapter serves all four properties, since each is a nullable Boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "dateOfNextPaymentVisible")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MemberProductActionsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MemberProductActionsDto {
        var dateOfNextPaymentVisible: Boolean? = null
        var fastPaymentAllowed: Boolean? = null
        var payAllowed: Boolean? = null
        var resignationAllowed: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unmatched keys are consumed, name and then value, so the loop can move on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch assigns its own local, so input key order does not matter. A
                // repeated key keeps its last value.
                0 -> dateOfNextPaymentVisible = this.nullableBooleanAdapter.fromJson(reader)
                1 -> fastPaymentAllowed = this.nullableBooleanAdapter.fromJson(reader)
                2 -> payAllowed = this.nullableBooleanAdapter.fromJson(reader)
                3 -> resignationAllowed = this.nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Flags never seen in the input reach the constructor as null, not false.
        return MemberProductActionsDto(
            dateOfNextPaymentVisible = dateOfNextPaymentVisible,
            fastPaymentAllowed = fastPaymentAllowed,
            payAllowed = payAllowed,
            resignationAllowed = resignationAllowed
        )
    }

    override fun toJson(writer: JsonWriter, value: MemberProductActionsDto?) {
        if (value == null) {
            // A null DTO throws here. Wrap the adapter with nullSafe() to allow null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateOfNextPaymentVisible")
        this.nullableBooleanAdapter.toJson(writer, value.dateOfNextPaymentVisible)
        writer.name("fastPaymentAllowed")
        this.nullableBooleanAdapter.toJson(writer, value.fastPaymentAllowed)
        writer.name("payAllowed")
        this.nullableBooleanAdapter.toJson(writer, value.payAllowed)
        writer.name("resignationAllowed")
        this.nullableBooleanAdapter.toJson(writer, value.resignationAllowed)
        writer.endObject()
    }
}
