/*
 * Converts StatisticSummariesResponseDto to and from JSON with Moshi. Reading accepts the five
 * known keys in any order and skips any other keys. It passes each value to one of two nested
 * adapters: one for nullable ints and one for the list of per-day entries. Writing rejects a null
 * DTO and emits every field in a fixed order.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.TrainingsPerDayDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StatisticSummariesResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatisticSummariesResponseDto>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering this list remaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("numberOfTrainingHours", "numberOfClubEntries", "averageTrainingTimeInMinutes", "favoriteDay", "numberOfTrainingsPerDay")

    // Boxed Integer type so that JSON nulls are accepted
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "numberOfTrainingHours")

    private val nullableListOfTrainingsPerDayDtoAdapter: JsonAdapter<List<TrainingsPerDayDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TrainingsPerDayDto::class.java), emptySet(), "numberOfTrainingsPerDay")

    /**
     * The capacity of 51 is the exact output length: 21 characters for the prefix, 29 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("StatisticSummariesResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StatisticSummariesResponseDto {
        // Every field starts null, so a missing key stays null. If a key repeats, the last value
        // wins. For example, {"favoriteDay":3} yields favoriteDay=3 and null for the rest.
        var numberOfTrainingHours: Int? = null
        var numberOfClubEntries: Int? = null
        var averageTrainingTimeInMinutes: Int? = null
        var favoriteDay: Int? = null
        var numberOfTrainingsPerDay: List<TrainingsPerDayDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> numberOfTrainingHours = nullableIntAdapter.fromJson(reader)
                1 -> numberOfClubEntries = nullableIntAdapter.fromJson(reader)
                2 -> averageTrainingTimeInMinutes = nullableIntAdapter.fromJson(reader)
                3 -> favoriteDay = nullableIntAdapter.fromJson(reader)
                4 -> numberOfTrainingsPerDay = nullableListOfTrainingsPerDayDtoAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key gives -1; skipping both its name and its value keeps the
                    // reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace, so a caller reading an enclosing structure continues
        // from the right place.
        reader.endObject()
        return StatisticSummariesResponseDto(
            numberOfTrainingHours = numberOfTrainingHours,
            numberOfClubEntries = numberOfClubEntries,
            averageTrainingTimeInMinutes = averageTrainingTimeInMinutes,
            favoriteDay = favoriteDay,
            numberOfTrainingsPerDay = numberOfTrainingsPerDay,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatisticSummariesResponseDto?) {
        if (value_ == null) {
            // Callers that need to serialize a null DTO must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("numberOfTrainingHours")
        nullableIntAdapter.toJson(writer, value_.numberOfTrainingHours)
        writer.name("numberOfClubEntries")
        nullableIntAdapter.toJson(writer, value_.numberOfClubEntries)
        writer.name("averageTrainingTimeInMinutes")
        nullableIntAdapter.toJson(writer, value_.averageTrainingTimeInMinutes)
        writer.name("favoriteDay")
        nullableIntAdapter.toJson(writer, value_.favoriteDay)
        writer.name("numberOfTrainingsPerDay")
        nullableListOfTrainingsPerDayDtoAdapter.toJson(writer, value_.numberOfTrainingsPerDay)
        writer.endObject()
    }
}
