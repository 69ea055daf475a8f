/*
 * Converts ReservedCoursesDto to and from a JSON object with Moshi. fromJson matches keys through
 * the options table and hands each value to the adapter for its type. It records in mask0 which
 * optional keys appeared, and that mask decides between calling the constructor directly and
 * calling, through reflection, the constructor that fills in default values. The reflective
 * constructor is looked up once and kept in constructorRef. toJson writes the five properties back
 * in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservedCoursesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReservedCoursesDto>() {
    /**
     * The position of each key here is the index selectName returns, so the branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "productId", "name",
        "shortDescription", "mainImageUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "productId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Caches the default-filling constructor after its first lookup. It is volatile so other
     * threads see the cached value, though two threads racing may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ReservedCoursesDto>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ReservedCoursesDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ReservedCoursesDto {
        var id: Long? = null
        var productId: Int? = null
        var name: String? = null
        var shortDescription: String? = null
        var mainImageUrl: String? = null
        // Starts with every bit set. Bits 1 to 4 belong to productId, name, shortDescription and
        // mainImageUrl, and each is cleared as its key is read, even when the value is null.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for id fails here, while a missing id fails later when the
                    // object is built.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    productId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    shortDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    mainImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is every bit set except bits 1 to 4, so this holds only when all four
        // optional keys appeared.
        if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ReservedCoursesDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                productId = productId,
                name = name,
                shortDescription = shortDescription,
                mainImageUrl = mainImageUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ReservedCoursesDto> = this.constructorRef ?:
            ReservedCoursesDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {constructorRef = it}
            // A set bit in mask0 makes the constructor use that parameter's default. For
            // {"id":5,"name":"Yoga"} the mask is 0xfffffffb, so productId, shortDescription and
            // mainImageUrl take their defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                productId,
                name,
                shortDescription,
                mainImageUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReservedCoursesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        // A null property is still passed to the writer, which omits it or writes null according
        // to its serializeNulls setting.
        writer.name("productId")
        nullableIntAdapter.toJson(writer, value_.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("shortDescription")
        nullableStringAdapter.toJson(writer, value_.shortDescription)
        writer.name("mainImageUrl")
        nullableStringAdapter.toJson(writer, value_.mainImageUrl)
        writer.endObject()
    }
}
