/*
 * Reads and writes one survey question as a JSON object with keys id, type, value and answers,
 * using adapters fetched once from the Moshi instance at construction. Each entry of the answers
 * list goes through the IncomingAnswerDto adapter. toJson requires a non-null value and emits the
 * keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [SurveyQuestionDto].
 */
class SurveyQuestionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SurveyQuestionDto>() {
    /**
     * Capacity 39 equals 21 prefix characters plus 17 for the type name plus 1 closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SurveyQuestionDto").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value", "answers")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by the type and value fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val nullableListOfIncomingAnswerDtoAdapter:
            JsonAdapter<List<IncomingAnswerDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IncomingAnswerDto::class.java),
            emptySet(), "answers")

    public override fun fromJson(reader: JsonReader): SurveyQuestionDto {
        var id: Long? = null
        var type: String? = null
        var value: String? = null
        var answers: List<IncomingAnswerDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 3 follow the order of options and -1 marks a key not in it; both the
            // name and the value of such a key are skipped so the reader lands on the next key.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                3 -> answers = nullableListOfIncomingAnswerDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits just after this object.
        reader.endObject()
        return SurveyQuestionDto(
            id = id,
            type = type,
            value = value,
            answers = answers
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SurveyQuestionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null field actually appears in the output depends on the writer's
        // serializeNulls setting.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("answers")
        nullableListOfIncomingAnswerDtoAdapter.toJson(writer, value_.answers)
        writer.endObject()
    }
}
