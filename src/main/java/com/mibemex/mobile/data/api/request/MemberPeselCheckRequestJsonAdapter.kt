/*
 * Converts MemberPeselCheckRequest to and from a JSON object with one required, non-null string
 * key, pesel. Unknown keys are skipped, and a repeated key keeps its last value. A missing or null
 * pesel makes reading fail instead of building the object.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class MemberPeselCheckRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<MemberPeselCheckRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pesel")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "pesel")
    override fun fromJson(reader: JsonReader): MemberPeselCheckRequest {
        var pesel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here with a JsonDataException naming the
                // property. An absent key is caught after the loop.
                0 -> pesel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pesel",
                        "pesel", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemberPeselCheckRequest(
            pesel = pesel ?: throw Util.missingProperty("pesel", "pesel", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemberPeselCheckRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pesel")
        stringAdapter.toJson(writer, value_.pesel)
        writer.endObject()
    }

    /**
     * Capacity 45 matches the result: 21 characters for the prefix, 23 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MemberPeselCheckRequest").append(')')
    }
}
