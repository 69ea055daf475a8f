/*
 * Converts SurveyDto to and from a JSON object with keys id, title, description and
 * questionGroups, handing each value to an adapter fetched once from the Moshi instance at
 * construction. fromJson matches keys by their position in options, and the question group list
 * goes through its own list adapter; toJson writes the four keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [SurveyDto].
 */
class SurveyDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SurveyDto>() {
    /**
     * The capacity 31 is the exact length of the result: 21 characters of prefix, 9 of the type
     * name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SurveyDto").append(')')
    }

    /**
     * selectName returns the index of a key in this list, so the order here must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
        "questionGroups")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * This one string adapter serves both title and description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableListOfSurveyQuestionGroupDtoAdapter:
            JsonAdapter<List<SurveyQuestionGroupDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SurveyQuestionGroupDto::class.java),
            emptySet(), "questionGroups")

    public override fun fromJson(reader: JsonReader): SurveyDto {
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var questionGroups: List<SurveyQuestionGroupDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and a missing key leaves its field null; for
            // example {"id":5,"x":1} gives id 5, skips x, and leaves title, description and
            // questionGroups null.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> questionGroups = nullableListOfSurveyQuestionGroupDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SurveyDto(
            id = id,
            title = title,
            description = description,
            questionGroups = questionGroups
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SurveyDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("questionGroups")
        nullableListOfSurveyQuestionGroupDtoAdapter.toJson(writer, value_.questionGroups)
        writer.endObject()
    }
}
