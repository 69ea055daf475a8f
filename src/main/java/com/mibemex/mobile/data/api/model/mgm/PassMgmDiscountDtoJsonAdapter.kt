/*
 * Maps a JSON object to PassMgmDiscountDto and back with Moshi, handling the names exists and
 * value through Boolean and Double child adapters. Neither property is tracked by a mask, so a
 * missing name and an explicit JSON null both leave that property null in the result.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassMgmDiscountDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PassMgmDiscountDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exists", "value")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "exists")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "value")

    override fun toString(): String {
        // Capacity 40 matches the output length: 21 for the prefix, 18 for the type name and 1 for
        // the parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("PassMgmDiscountDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PassMgmDiscountDto {
        var exists: Boolean? = null
        var value: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> exists = nullableBooleanAdapter.fromJson(reader)
                1 -> value = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PassMgmDiscountDto(exists = exists, value = value)
    }

    override fun toJson(writer: JsonWriter, value_: PassMgmDiscountDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written for every value; null properties are kept or dropped according to
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("exists")
        nullableBooleanAdapter.toJson(writer, value_.exists)
        writer.name("value")
        nullableDoubleAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
