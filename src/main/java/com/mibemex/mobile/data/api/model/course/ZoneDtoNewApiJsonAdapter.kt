/*
 * Converts ZoneDtoNewApi to and from a JSON object with the keys clubId and zoneName, handing each
 * value to a nullable adapter taken once from the given Moshi. Reading collects the fields into
 * local variables and builds the object only after the closing brace. Writing always emits both
 * keys in a fixed order, null values included.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ZoneDtoNewApiJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ZoneDtoNewApi>() {
    /**
     * The index order must match the branches in fromJson, where 0 is clubId and 1 is zoneName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clubId", "zoneName")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "clubId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "zoneName")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ZoneDtoNewApi").append(')')
    }

    override fun fromJson(reader: JsonReader): ZoneDtoNewApi {
        // A missing key leaves its field null, so an empty object yields ZoneDtoNewApi(null,
        // null).
        var clubId: Long? = null
        var zoneName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clubId = nullableLongAdapter.fromJson(reader)
                1 -> zoneName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ZoneDtoNewApi(
            clubId = clubId,
            zoneName = zoneName
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ZoneDtoNewApi?,
    ) {
        // A null top-level value throws here instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clubId")
        nullableLongAdapter.toJson(writer, value_.clubId)
        writer.name("zoneName")
        nullableStringAdapter.toJson(writer, value_.zoneName)
        writer.endObject()
    }
}
