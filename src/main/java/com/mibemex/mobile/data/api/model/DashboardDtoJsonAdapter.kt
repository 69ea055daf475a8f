/*
 * Converts DashboardDto to and from JSON, delegating each property to an adapter fetched once from
 * Moshi at construction. fromJson records in a bit mask which of the nine keys were present. When
 * all were present it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor through reflection, so absent properties take their declared
 * defaults. That constructor is looked up on first need and cached in constructorRef. toJson
 * writes all nine keys in declaration order.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.Member
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardDto>() {
    /**
     * The position of each name is both its selectName index and the bit it clears in mask0, so
     * entry n maps to bit 1 shl n; reordering this list means renumbering the when branches and
     * masks to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "memberDetails",
            "reservedClasses",
            "substitutedClasses",
            "recommendedClasses",
            "memberTrainers",
            "products",
            "promoBanner",
            "clubIds",
            "pin")
    private val nullableMemberAdapter: JsonAdapter<Member?> = moshi.adapter<Member?>(
            Member::class.java, emptySet(), "memberDetails")
    /**
     * One adapter serves reservedClasses, substitutedClasses and recommendedClasses, and the
     * parameterized type keeps the CourseDto element type so Moshi can resolve an adapter for the
     * elements.
     */
    private val nullableListOfCourseDtoAdapter: JsonAdapter<List<CourseDto>?> =
            moshi.adapter<List<CourseDto>?>(Types.newParameterizedType(List::class.java, CourseDto::class.java),
            emptySet(), "reservedClasses")
    private val nullableListOfTrainerDtoAdapter: JsonAdapter<List<TrainerDto>?> =
            moshi.adapter<List<TrainerDto>?>(Types.newParameterizedType(List::class.java, TrainerDto::class.java),
            emptySet(), "memberTrainers")
    private val nullableListOfDashboardProductDtoAdapter: JsonAdapter<List<DashboardProductDto>?> =
            moshi.adapter<List<DashboardProductDto>?>(Types.newParameterizedType(List::class.java, DashboardProductDto::class.java),
            emptySet(), "products")
    private val nullablePromoBannerDtoAdapter: JsonAdapter<PromoBannerDto?> =
            moshi.adapter<PromoBannerDto?>(PromoBannerDto::class.java, emptySet(), "promoBanner")
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter<List<Long>?>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "clubIds")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
            "pin")

    /**
     * Volatile so a constructor stored by one thread is visible to others; if two threads race,
     * both look up the same constructor and either one may end up stored.
     */
    @Volatile
    private var constructorRef: Constructor<DashboardDto>? = null

    /**
     * 34 is the exact length of the result: 21 for the prefix, 12 for DashboardDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("DashboardDto").append(')')
        }

    override fun fromJson(reader: JsonReader): DashboardDto {
        var memberDetails: Member? = null
        var reservedClasses: List<CourseDto>? = null
        var substitutedClasses: List<CourseDto>? = null
        var recommendedClasses: List<CourseDto>? = null
        var memberTrainers: List<TrainerDto>? = null
        var products: List<DashboardProductDto>? = null
        var promoBanner: PromoBannerDto? = null
        var clubIds: List<Long>? = null
        var pin: Long? = null
        // Starts with all bits set. Each key read clears its bit, even when its value is JSON
        // null, so a bit still set afterwards means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    memberDetails = this.nullableMemberAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    reservedClasses = this.nullableListOfCourseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    substitutedClasses = this.nullableListOfCourseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    recommendedClasses = this.nullableListOfCourseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    memberTrainers = this.nullableListOfTrainerDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    products = this.nullableListOfDashboardProductDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    promoBanner = this.nullablePromoBannerDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    clubIds = this.nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    pin = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                -1 -> {
                    // Unknown keys are not consumed by selectName, so the name and its value are
                    // skipped explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 has exactly the low nine bits clear, meaning every key was seen. Example: an
        // object holding only pin yields -1 and 256.inv(), which is 0xfffffeff; that differs, so
        // the reflective path runs with bits 0 to 7 set.
        return if (mask0 == 0xfffffe00.toInt()) {
            DashboardDto(
                        memberDetails = memberDetails, 
                        reservedClasses = reservedClasses, 
                        substitutedClasses = substitutedClasses, 
                        recommendedClasses = recommendedClasses, 
                        memberTrainers = memberTrainers, 
                        products = products, 
                        promoBanner = promoBanner, 
                        clubIds = clubIds, 
                        pin = pin)
        } else {
            // The parameter types must match the synthetic constructor exactly: the nine property
            // types, an int mask and the DefaultConstructorMarker.
            val localConstructor: Constructor<DashboardDto> = this.constructorRef ?:
                    DashboardDto::class.java.getDeclaredConstructor(Member::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java, PromoBannerDto::class.java,
                    List::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each set bit in mask0 makes the constructor ignore the passed argument and use that
            // property's default, and the trailing null fills the marker slot.
            localConstructor.newInstance(memberDetails, reservedClasses, substitutedClasses, recommendedClasses,
                    memberTrainers, products, promoBanner, clubIds, pin, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DashboardDto?) {
        // A null DTO is rejected here; callers that need a null written must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are still passed to their adapters, so whether a null pair appears in
        // the output depends on the writer's serializeNulls setting.
        writer.name("memberDetails")
        this.nullableMemberAdapter.toJson(writer, value_.memberDetails)
        writer.name("reservedClasses")
        this.nullableListOfCourseDtoAdapter.toJson(writer, value_.reservedClasses)
        writer.name("substitutedClasses")
        this.nullableListOfCourseDtoAdapter.toJson(writer, value_.substitutedClasses)
        writer.name("recommendedClasses")
        this.nullableListOfCourseDtoAdapter.toJson(writer, value_.recommendedClasses)
        writer.name("memberTrainers")
        this.nullableListOfTrainerDtoAdapter.toJson(writer, value_.memberTrainers)
        writer.name("products")
        this.nullableListOfDashboardProductDtoAdapter.toJson(writer, value_.products)
        writer.name("promoBanner")
        this.nullablePromoBannerDtoAdapter.toJson(writer, value_.promoBanner)
        writer.name("clubIds")
        this.nullableListOfLongAdapter.toJson(writer, value_.clubIds)
        writer.name("pin")
        this.nullableLongAdapter.toJson(writer, value_.pin)
        writer.endObject()
    }
}
