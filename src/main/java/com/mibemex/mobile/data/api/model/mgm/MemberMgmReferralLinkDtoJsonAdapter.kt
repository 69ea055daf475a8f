/*
 * Maps a JSON object to MemberMgmReferralLinkDto and back with Moshi, reading and writing the
 * names available and value through a Boolean and a String child adapter. Neither property is
 * tracked by a mask, so a missing name and an explicit JSON null both leave that property null in
 * the result.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberMgmReferralLinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MemberMgmReferralLinkDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("available", "value")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String {
        // Capacity 46 matches the output length: 21 for the prefix, 24 for the type name and 1 for
        // the parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("MemberMgmReferralLinkDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MemberMgmReferralLinkDto {
        var available: Boolean? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised names are skipped together with their values, so extra fields
                    // do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> available = nullableBooleanAdapter.fromJson(reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MemberMgmReferralLinkDto(available = available, value = value)
    }

    override fun toJson(writer: JsonWriter, value_: MemberMgmReferralLinkDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written even for null properties; the writer's serializeNulls setting
        // decides whether those null members appear.
        writer.beginObject()
        writer.name("available")
        nullableBooleanAdapter.toJson(writer, value_.available)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
