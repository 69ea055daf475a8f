/*
 * Converts a ClassPlaceResponseDto to and from a JSON object with the keys clubId, clubName and
 * zoneName, using nullable Long and String adapters fetched from the Moshi instance once, at
 * construction. fromJson reads the object's names in one pass, matches each against a fixed name
 * table by index, and builds the DTO at the end. Keys that are missing leave their property null.
 * toJson always writes all three keys in the same order, so null properties are written out too.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClassPlaceResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClassPlaceResponseDto>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the branches 0 to 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clubId","clubName","zoneName")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "clubId")

    /**
     * This one adapter decodes both clubName and zoneName, because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clubName")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ClassPlaceResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ClassPlaceResponseDto {
        var clubId: Long? = null
        var clubName: String? = null
        var zoneName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped along with its value, so extra fields from the
                    // server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> clubId = this.nullableLongAdapter.fromJson(reader)
                1 -> clubName = this.nullableStringAdapter.fromJson(reader)
                2 -> zoneName = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ClassPlaceResponseDto(
            clubId = clubId,
            clubName = clubName,
            zoneName = zoneName
        )
    }

    override fun toJson(writer: JsonWriter, value: ClassPlaceResponseDto?) {
        if (value == null) {
            // A null DTO is rejected here. Callers that need to write null must use the adapter's
            // nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clubId")
        this.nullableLongAdapter.toJson(writer, value.clubId)
        writer.name("clubName")
        this.nullableStringAdapter.toJson(writer, value.clubName)
        writer.name("zoneName")
        this.nullableStringAdapter.toJson(writer, value.zoneName)
        writer.endObject()
    }
}
