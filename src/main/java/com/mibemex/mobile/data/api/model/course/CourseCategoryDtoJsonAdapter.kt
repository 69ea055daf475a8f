/*
 * Converts CourseCategoryDto to and from a JSON object with the keys id, name and color through
 * Moshi. fromJson reads each key against a fixed options table and records in a bit mask whether
 * color appeared. If color is present, it calls the primary constructor. If not, it uses a
 * constructor found by reflection that applies color's default. toJson writes the three keys back
 * in a fixed order.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CourseCategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CourseCategoryDto>() {

    /**
     * The key order here fixes the indexes that selectName returns: id is 0, name is 1 and color
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "color")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "color")

    @Volatile private var constructorRef: Constructor<CourseCategoryDto>? = null

    override fun toString(): String {
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("CourseCategoryDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CourseCategoryDto {
        // All bits start set, and bit 2 (value 4) stands for color, matching its constructor
        // position. For {"id":1,"name":"A"} the mask stays -1, so the reflective path supplies
        // color's default.
        var mask = -1
        reader.beginObject()
        var idArg: Long? = null
        var nameArg: String? = null
        var colorArg: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id or name fails here, while an absent key fails later as a
                // missing property. A repeated key keeps its last value.
                0 -> idArg = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> nameArg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    colorArg = nullableStringAdapter.fromJson(reader)
                    // Clear the default bit for color
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields don't
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaultable property was present, so the primary constructor can be used
        if (mask == 0xFFFFFFFB.toInt()) {
            return CourseCategoryDto(idArg ?: throw Util.missingProperty("id", "id", reader), nameArg ?: throw Util.missingProperty("name", "name", reader), colorArg)
        }
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            localConstructorRef = CourseCategoryDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }

        // The constructor is looked up once and then reused. The mask tells it which arguments to
        // replace with defaults, and the trailing null fills the marker parameter.
        return localConstructorRef!!.newInstance(idArg ?: throw Util.missingProperty("id", "id", reader), nameArg ?: throw Util.missingProperty("name", "name", reader), colorArg, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CourseCategoryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.endObject()
    }

}
