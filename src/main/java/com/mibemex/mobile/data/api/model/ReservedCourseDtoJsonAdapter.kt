/*
 * Converts ReservedCourseDto to and from JSON with Moshi. fromJson walks the object's names and
 * reads each known field through one of three shared delegate adapters. It tracks in a bit mask
 * which defaulted fields appeared, then builds the DTO either directly or through the Kotlin
 * default-arguments constructor, which it finds by reflection once and caches. toJson writes all
 * ten fields back in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservedCourseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReservedCourseDto>() {
    /**
     * The position of each name in this list is the index selectName returns, so the order must
     * match the branches of fromJson's when; names not listed yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "classId", "className", "classStartTime",
        "clubId", "zoneName", "reservationDate", "creationTime", "status", "clubName")

    /**
     * Primitive long adapter for id, the one property without a default; a null from it is
     * rejected in fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * Boxed Int type so classId can be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "classId")

    /**
     * One String adapter is shared by all eight nullable string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "className")

    /**
     * Default-arguments constructor, looked up on the first call that needs it and then reused;
     * volatile so other threads see the stored reference, and two racing threads at worst both
     * look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ReservedCourseDto>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ReservedCourseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ReservedCourseDto {
        var id: Long? = null
        var classId: Int? = null
        var className: String? = null
        var classStartTime: String? = null
        var clubId: String? = null
        var zoneName: String? = null
        var reservationDate: String? = null
        var creationTime: String? = null
        var status: String? = null
        var clubName: String? = null
        // Bit i stands for constructor parameter i and starts set, meaning use the default;
        // reading a field clears its bit. Bit 0 belongs to id, which has no default and is never
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null id fails here at once, while an absent id fails after the
                // loop with missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> {
                    classId = nullableIntAdapter.fromJson(reader)
                    // For example classId clears bit 1: -1 and not 2 gives 0xfffffffd.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    className = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    classStartTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    clubId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    zoneName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    reservationDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    creationTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    clubName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // Equals -1 with bits 1 to 9 cleared, which happens only when every defaulted field was
        // read, fields read as JSON null included, so no default is needed.
        if (mask0 == 0xfffffc01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ReservedCourseDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                classId = classId,
                className = className,
                classStartTime = classStartTime,
                clubId = clubId,
                zoneName = zoneName,
                reservationDate = reservationDate,
                creationTime = creationTime,
                status = status,
                clubName = clubName
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<ReservedCourseDto> = this.constructorRef ?:
                ReservedCourseDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The cached constructor takes the ten properties, an int mask and a marker argument,
            // in the order passed below.
            this.constructorRef = it
        }
        // Set mask bits make Kotlin apply that property's default; e.g. JSON with only id and
        // className leaves bits 1 and 3 to 9 set, so those properties get their null defaults. The
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            classId,
            className,
            classStartTime,
            clubId,
            zoneName,
            reservationDate,
            creationTime,
            status,
            clubName,
            mask0,
            null
        )
    }

    /**
     * Writes every property, nulls included, through the same adapters used for reading, in the
     * options order.
     */
    override fun toJson(writer: JsonWriter, value_: ReservedCourseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("classId")
        nullableIntAdapter.toJson(writer, value_.classId)
        writer.name("className")
        nullableStringAdapter.toJson(writer, value_.className)
        writer.name("classStartTime")
        nullableStringAdapter.toJson(writer, value_.classStartTime)
        writer.name("clubId")
        nullableStringAdapter.toJson(writer, value_.clubId)
        writer.name("zoneName")
        nullableStringAdapter.toJson(writer, value_.zoneName)
        writer.name("reservationDate")
        nullableStringAdapter.toJson(writer, value_.reservationDate)
        writer.name("creationTime")
        nullableStringAdapter.toJson(writer, value_.creationTime)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("clubName")
        nullableStringAdapter.toJson(writer, value_.clubName)
        writer.endObject()
    }
}
