/*
 * Reads and writes GetEntryPinResponse through Moshi's streaming API. fromJson collects the three
 * optional fields in one pass over the object, leaves any key it never sees as null, skips unknown
 * keys and then builds the response. toJson writes all three keys in a fixed order.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetEntryPinResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetEntryPinResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("entryAvailable", "message",
        "pin")

    /**
     * The boxed Boolean type is requested so that a JSON null decodes to null instead of failing.
     */
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "entryAvailable")

    /**
     * One string adapter serves both message and pin, since both are nullable strings.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "GetEntryPinResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): GetEntryPinResponse {
        var entryAvailable: Boolean? = null
        var message: String? = null
        var pin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> entryAvailable = nullableBooleanAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> pin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned at the next name;
                    // {"pin":"1","x":true} yields pin "1", and x is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetEntryPinResponse(
            entryAvailable = entryAvailable,
            message = message,
            pin = pin
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetEntryPinResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entryAvailable")
        nullableBooleanAdapter.toJson(writer, value_.entryAvailable)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("pin")
        nullableStringAdapter.toJson(writer, value_.pin)
        writer.endObject()
    }
}
