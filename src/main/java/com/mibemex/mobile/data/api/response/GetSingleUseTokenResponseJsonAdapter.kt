/*
 * Converts between JSON and GetSingleUseTokenResponse, whose one property, sessionId, is read from
 * and written to the key of the same name through a String adapter from Moshi. A missing key gives
 * a null sessionId, and any other key is skipped, so extra fields do not make parsing fail.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetSingleUseTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetSingleUseTokenResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("sessionId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")

    override fun fromJson(reader: JsonReader): GetSingleUseTokenResponse {
        reader.beginObject()

        var sessionId: String? = null

        while (reader.hasNext()) {
            // selectName returns 0 for sessionId and -1 for any other name. skipName and then
            // skipValue discard that whole pair, including any nested object or array.
            when (reader.selectName(options)) {
                0 -> sessionId = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GetSingleUseTokenResponse(
            sessionId = sessionId
        )
    }

    /**
     * A null root throws here instead of being written. Wrapping the adapter in nullSafe() deals
     * with null before this method runs.
     */
    override fun toJson(writer: JsonWriter, value: GetSingleUseTokenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetSingleUseTokenResponse)"
}
