/*
 * Converts RegisterSportPackageResponse to and from a JSON object whose only recognized key is
 * "result", handing the value to a nullable Long adapter from Moshi. On reading, a missing
 * "result" and a JSON null both leave result null.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterSportPackageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterSportPackageResponse>() {

    override fun toString(): String = "GeneratedJsonAdapter(RegisterSportPackageResponse)"

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): RegisterSportPackageResponse {
        var result: Long? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns 0 for "result" and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> result = nullableLongAdapter.fromJson(reader)

                else -> {
                    // Both the unknown name and its value must be consumed, or the next
                    // hasNext/selectName would not land on a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return RegisterSportPackageResponse(result = result)
    }

    override fun toJson(
        writer: JsonWriter,
        value: RegisterSportPackageResponse?
    ) {

        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        nullableLongAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
