/*
 * Converts OutgoingAnswerDto to and from JSON with Moshi. fromJson reads the six JSON keys and
 * records in a bitmask which ones were present. It then calls the constructor directly, or, when
 * any key was missing, calls Kotlin's default-argument constructor through reflection so that
 * absent fields take their declared defaults. groupId is never taken from or written to JSON, and
 * toJson writes the six fields in a fixed order.
 */
package com.mibemex.mobile.data.api.model.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OutgoingAnswerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OutgoingAnswerDto>() {
    /**
     * The index of each name in this list is the value selectName returns, matching branches 0 to
     * 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "answerId", "answerIds",
            "points", "customAnswer", "text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "answerId")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "answerIds")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "points")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OutgoingAnswerDto").append(')')
    }

    override fun fromJson(reader: JsonReader): OutgoingAnswerDto {
        var type: String? = null
        var answerId: Long? = null
        var answerIds: List<Long>? = null
        var points: Int? = null
        var customAnswer: String? = null
        var text: String? = null
        // All bits start set, and each key found clears its own bit (type is 0x1, up to text at
        // 0x20), so a bit still set means that parameter needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    answerId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    answerIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    points = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    customAnswer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, which is reached only when all six keys
        // appeared. For example, JSON with just type and answerId leaves mask0 at -4 and takes the
        // reflective branch.
        return if (mask0 == -64) {
            OutgoingAnswerDto(
                    type = type,
                    answerId = answerId,
                    answerIds = answerIds,
                    points = points,
                    customAnswer = customAnswer,
                    text = text,
                    groupId = null
            )
        } else {
            // The lookup matches the seven properties plus the Int mask and marker parameters that
            // Kotlin adds for default arguments. The result is cached in constructorRef so
            // reflection usually runs once per adapter, though two threads may both look it up
            // before either stores it.
            val localConstructor: Constructor<OutgoingAnswerDto> = this.constructorRef ?:
                    OutgoingAnswerDto::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaObjectType, List::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            // Bit 0x40 of mask0 is never cleared, so groupId gets its declared default rather than
            // the null passed here, and the trailing null fills the marker slot.
            localConstructor.newInstance(type, answerId, answerIds, points, customAnswer, text, null, mask0, null)
        }
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<OutgoingAnswerDto>? = null

    /**
     * Only the six JSON fields are written and groupId is left out, so reading the output back
     * yields a null groupId.
     */
    override fun toJson(writer: JsonWriter, value_: OutgoingAnswerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("answerId")
        nullableLongAdapter.toJson(writer, value_.answerId)
        writer.name("answerIds")
        nullableListOfLongAdapter.toJson(writer, value_.answerIds)
        writer.name("points")
        nullableIntAdapter.toJson(writer, value_.points)
        writer.name("customAnswer")
        nullableStringAdapter.toJson(writer, value_.customAnswer)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
