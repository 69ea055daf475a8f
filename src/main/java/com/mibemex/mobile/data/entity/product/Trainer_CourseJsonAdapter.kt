/*
 * Converts Trainer.Course to and from JSON with Moshi, handing each field to a nullable Long,
 * String or Boolean adapter. fromJson tracks in a bit mask which keys appeared. It calls the plain
 * constructor when all three did, and otherwise calls the Kotlin defaults constructor, found by
 * reflection and cached. toJson writes the three keys in a fixed order.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Trainer_CourseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Trainer.Course>() {

    /**
     * selectName returns a name's index in this list, or -1 for any other name, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "active")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(
        Long::class.javaObjectType, emptySet(), "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    @Volatile
    private var constructorRef: Constructor<Trainer.Course>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Trainer.Course").append(')')
    }

    override fun fromJson(reader: JsonReader): Trainer.Course {
        var id: Long? = null
        var description: String? = null
        var active: Boolean? = null
        // Starts with all bits set. Bits 0, 1 and 2 are cleared when id, description or active is
        // read, even when the JSON value is an explicit null.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only id and active leaves bit 1 set, giving 0xFFFFFFFA, so the
        // defaults constructor supplies description's default.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Trainer.Course(
                id,
                description,
                active
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<Trainer.Course> = this.constructorRef ?:
                Trainer.Course::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor takes the three values, then the mask, whose set bits
            // select each declared default, then a marker passed as null.
            return localConstructor.newInstance(
                id,
                description,
                active,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Trainer.Course?) {
        if (value_ == null) {
            // A null value throws here, so nullable values need the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.endObject()
    }
}
