/*
 * Reads and writes StatisticDetailsResponseDto as a JSON object whose only recognized key is
 * "statisticDetails", using an adapter Moshi builds for List<StatisticDetailsDto>. The property
 * has no default, so fromJson always uses the primary constructor. A missing key therefore gives
 * null, just as a JSON null does.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StatisticDetailsResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StatisticDetailsResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("statisticDetails")

    /**
     * The parameterized List type lets Moshi pick the element adapter for StatisticDetailsDto
     * instead of treating the list as raw.
     */
    private val nullableListOfStatisticDetailsDtoAdapter: JsonAdapter<List<StatisticDetailsDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, StatisticDetailsDto::class.java),
        emptySet(),
        "statisticDetails"
    )

    override fun toString(): String = "GeneratedJsonAdapter(StatisticDetailsResponseDto)"

    override fun fromJson(reader: JsonReader): StatisticDetailsResponseDto {
        var statisticDetails: List<StatisticDetailsDto>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Any other key yields -1 and is skipped along with its value, so reading resumes at
            // the next name.
            when (reader.selectName(options)) {
                0 -> statisticDetails = nullableListOfStatisticDetailsDtoAdapter.fromJson(reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }

        reader.endObject()

        return StatisticDetailsResponseDto(
            statisticDetails = statisticDetails
        )
    }

    override fun toJson(writer: JsonWriter, value: StatisticDetailsResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("statisticDetails")
        nullableListOfStatisticDetailsDtoAdapter.toJson(writer, value.statisticDetails)

        writer.endObject()
    }
}
