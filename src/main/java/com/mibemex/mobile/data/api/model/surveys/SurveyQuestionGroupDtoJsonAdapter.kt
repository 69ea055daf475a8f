/*
 * Maps a question group to and from a JSON object with keys id, title and questions, using
 * adapters fetched once from the Moshi instance. Each nested question goes through the list
 * adapter for SurveyQuestionDto, so a survey's JSON is handled group by group and question by
 * question as the objects nest.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [SurveyQuestionGroupDto].
 */
class SurveyQuestionGroupDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SurveyQuestionGroupDto>() {
    /**
     * 44 is the result length: 21 prefix characters, 22 for the type name and 1 parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SurveyQuestionGroupDto").append(')')
    }

    /**
     * Only these three keys are read; any other key is skipped in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "questions")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableListOfSurveyQuestionDtoAdapter: JsonAdapter<List<SurveyQuestionDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SurveyQuestionDto::class.java),
            emptySet(), "questions")

    public override fun fromJson(reader: JsonReader): SurveyQuestionGroupDto {
        var id: Long? = null
        var title: String? = null
        var questions: List<SurveyQuestionDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"title":"G","questions":[]} this yields id null, title G and an empty, non-null
            // questions list.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> questions = nullableListOfSurveyQuestionDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SurveyQuestionGroupDto(
            id = id,
            title = title,
            questions = questions
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SurveyQuestionGroupDto?) {
        // Throws rather than writing null, so callers with nullable values must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        // A null questions list is passed on to the list adapter rather than written as an empty
        // array.
        writer.name("questions")
        nullableListOfSurveyQuestionDtoAdapter.toJson(writer, value_.questions)
        writer.endObject()
    }
}
