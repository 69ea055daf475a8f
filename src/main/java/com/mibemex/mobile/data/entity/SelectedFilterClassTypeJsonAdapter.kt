/*
 * Reads and writes SelectedFilterClassType as a JSON object with the keys enrollStatus and
 * selected. The constructor takes the Moshi instance and the single type argument for T, and
 * builds an adapter for Class<T> from it along with a Boolean adapter. fromJson and toJson pass
 * each field through those two adapters. Unknown keys are skipped on read, while a null or absent
 * field makes reading fail.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class SelectedFilterClassTypeJsonAdapter<T : CommonCourseStatus>(
    moshi: Moshi, types: Array<out Type>) : JsonAdapter<SelectedFilterClassType<T>>() {

    /**
     * This init block is declared before the properties, so it runs first; a wrong count fails
     * here before types[0] is read below.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("enrollStatus", "selected")

    /**
     * T comes from types[0], so the adapter Moshi returns here is for Class of that exact status
     * type.
     */
    private val classOfTCommonCourseStatusAdapter: JsonAdapter<Class<T>> =
        moshi.adapter<Class<T>>(Types.newParameterizedType(Class::class.java, types[0]),
            emptySet(), "enrollStatus")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "selected")

    override fun toString(): String {
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("SelectedFilterClassType").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): SelectedFilterClassType<T> {

        var enrollStatus: Class<T>? = null
        var selected: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for enrollStatus, 1 for selected and -1 for any other key; a
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected at once rather than stored, unlike an absent key,
                    // which is only caught after the loop.
                    enrollStatus = classOfTCommonCourseStatusAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("enrollStatus", "enrollStatus", reader)
                }
                1 -> {
                    selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selected", "selected", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field still null here never appeared in the object, so for example {"selected":true}
        // throws for the missing enrollStatus.
        return SelectedFilterClassType<T>(
            enrollStatus = enrollStatus ?: throw Util.missingProperty("enrollStatus",
                "enrollStatus", reader),
            selected = selected ?: throw Util.missingProperty("selected", "selected", reader)
        )
    }

    /**
     * Both keys are always written, in the order enrollStatus then selected.
     */
    override fun toJson(writer: JsonWriter, value_: SelectedFilterClassType<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enrollStatus")
        classOfTCommonCourseStatusAdapter.toJson(writer, value_.enrollStatus)
        writer.name("selected")
        booleanAdapter.toJson(writer, value_.selected)
        writer.endObject()
    }
}
