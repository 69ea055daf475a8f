/*
 * Converts WidgetContentDto objects to and from JSON objects with Moshi, passing each property to
 * an adapter for its type that is fetched once from the Moshi instance when this adapter is built.
 * fromJson matches keys against a fixed name table and keeps each value in a local. It also
 * records in a bit mask which defaulted properties were present. It then calls the ordinary
 * constructor when all of them were present, or else the Kotlin synthetic default-argument
 * constructor, found by reflection and cached. toJson writes all twenty properties in one fixed
 * order.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the property initializers below run, to obtain the
 * delegate adapters; it is not kept as a field.
 */
class WidgetContentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WidgetContentDto>() {
    /**
     * Order matters: selectName returns the position of the matched name in this list, and the
     * branches in fromJson rely on those positions. Inserting a name therefore means renumbering
     * the branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "summary",
        "type", "param", "text", "url", "redirectUrl", "passData", "productData", "buttonLeft",
        "buttonRight", "description", "avg", "details", "max", "min", "statisticsSummary", "classes",
        "deeplink", "notificationId")

    /**
     * One String adapter is shared by every string property, not only title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullablePassDtoAdapter: JsonAdapter<PassDto?> = moshi.adapter(PassDto::class.java,
        emptySet(), "passData")

    private val nullableMemberProductDtoAdapter: JsonAdapter<MemberProductDto?> =
        moshi.adapter(MemberProductDto::class.java, emptySet(), "productData")

    /**
     * buttonLeft and buttonRight share this adapter.
     */
    private val nullableButtonWidgetContentDtoAdapter: JsonAdapter<ButtonWidgetContentDto?> =
        moshi.adapter(ButtonWidgetContentDto::class.java, emptySet(), "buttonLeft")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, so the nullable adapter can yield
     * null for avg, max and min.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "avg")

    /**
     * Types.newParameterizedType builds the full List<MemberStatisticDetailsDto> type, so Moshi
     * can choose an adapter for the elements rather than for a raw List.
     */
    private val nullableMemberStatisticDetailsListAdapter:
            JsonAdapter<List<MemberStatisticDetailsDto>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, MemberStatisticDetailsDto::class.java), emptySet(), "details")

    private val nullableMemberStatisticSummaryDtoAdapter: JsonAdapter<MemberStatisticSummaryDto?> =
        moshi.adapter(MemberStatisticSummaryDto::class.java, emptySet(), "statisticsSummary")

    private val nullableScheduledClassListAdapter: JsonAdapter<List<ScheduledClassResponseDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ScheduledClassResponseDto::class.java),
        emptySet(), "classes")

    /**
     * Boxed Long, for the same reason as the Int adapter above.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "notificationId")

    @Volatile
    private var constructorRef: Constructor<WidgetContentDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WidgetContentDto)"

    /**
     * Reads one JSON object. Values for unknown keys are discarded. The reader must be positioned
     * at the start of an object, or beginObject throws.
     */
    override fun fromJson(reader: JsonReader): WidgetContentDto {
        // Each cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        // Every property starts as null, so a missing key leaves null here. For defaulted
        // properties, the mask then decides whether this null or the constructor default reaches
        // the object.
        var title: String? = null
        var summary: String? = null
        var type: String? = null
        var param: String? = null
        var text: String? = null
        var url: String? = null
        var redirectUrl: String? = null
        var passData: PassDto? = null
        var productData: MemberProductDto? = null
        var buttonLeft: ButtonWidgetContentDto? = null
        var buttonRight: ButtonWidgetContentDto? = null
        var description: String? = null
        var avg: Int? = null
        var details: List<MemberStatisticDetailsDto>? = null
        var max: Int? = null
        var min: Int? = null
        var statisticsSummary: MemberStatisticSummaryDto? = null
        var classes: List<ScheduledClassResponseDto>? = null
        var deeplink: String? = null
        var notificationId: Long? = null
        reader.beginObject()
        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName gives -1 for a name not in options.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared when the key appears, even if its value is JSON null. So
                    // presence, not a non-null value, is what turns the default off.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                // This branch and the last three leave the mask unchanged, matching bits 1 and 17
                // to 19, which the check after the loop expects to stay set.
                1 -> summary = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    param = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    text = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    redirectUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    passData = this.nullablePassDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    productData = this.nullableMemberProductDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    buttonLeft = this.nullableButtonWidgetContentDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    buttonRight = this.nullableButtonWidgetContentDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    avg = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    details = this.nullableMemberStatisticDetailsListAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    max = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    min = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    statisticsSummary = this.nullableMemberStatisticSummaryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> classes = this.nullableScheduledClassListAdapter.fromJson(reader)
                18 -> deeplink = this.nullableStringAdapter.fromJson(reader)
                19 -> notificationId = this.nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // All defaulted parameters were present, so the primary constructor can be used.
        if (mask0 == 0xfffe0002.toInt()) {
            // 0xfffe0002 has bit 1 and bits 17 to 31 set, and bits 0 and 2 to 16 clear: the
            // sixteen defaulted properties. For example, JSON with only "title" and "type" clears
            // bits 0 and 2, giving 0xfffffffa. That fails this test and goes to the reflective
            // path below.
            return WidgetContentDto(
                title = title,
                summary = summary,
                type = type,
                param = param,
                text = text,
                url = url,
                redirectUrl = redirectUrl,
                passData = passData,
                productData = productData,
                buttonLeft = buttonLeft,
                buttonRight = buttonRight,
                description = description,
                avg = avg,
                details = details,
                max = max,
                min = min,
                statisticsSummary = statisticsSummary,
                classes = classes,
                deeplink = deeplink,
                notificationId = notificationId,
            )
        }
        // The lookup asks for the twenty property types, then an Int mask, then
        // DefaultConstructorMarker, which is the shape of the constructor Kotlin generates for
        // default arguments. The types must follow the declaration order exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<WidgetContentDto> = this.constructorRef
            ?: WidgetContentDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, PassDto::class.java, MemberProductDto::class.java,
                ButtonWidgetContentDto::class.java, ButtonWidgetContentDto::class.java, String::class.java,
                Int::class.javaObjectType, List::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, MemberStatisticSummaryDto::class.java, List::class.java,
                String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // A set bit in mask0 tells that constructor to use the declared default for the argument
        // at that position, so nulls passed for absent defaulted keys are replaced. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            title,
            summary,
            type,
            param,
            text,
            url,
            redirectUrl,
            passData,
            productData,
            buttonLeft,
            buttonRight,
            description,
            avg,
            details,
            max,
            min,
            statisticsSummary,
            classes,
            deeplink,
            notificationId,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Rejects a null value outright; callers wrap the adapter with nullSafe() to accept one. Every
     * property gets a name call, in the same order as options. Whether a null property appears as
     * "key": null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetContentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("summary")
        this.nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("param")
        this.nullableStringAdapter.toJson(writer, value_.param)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.name("redirectUrl")
        this.nullableStringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("passData")
        this.nullablePassDtoAdapter.toJson(writer, value_.passData)
        writer.name("productData")
        this.nullableMemberProductDtoAdapter.toJson(writer, value_.productData)
        writer.name("buttonLeft")
        this.nullableButtonWidgetContentDtoAdapter.toJson(writer, value_.buttonLeft)
        writer.name("buttonRight")
        this.nullableButtonWidgetContentDtoAdapter.toJson(writer, value_.buttonRight)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("avg")
        this.nullableIntAdapter.toJson(writer, value_.avg)
        writer.name("details")
        this.nullableMemberStatisticDetailsListAdapter.toJson(writer, value_.details)
        writer.name("max")
        this.nullableIntAdapter.toJson(writer, value_.max)
        writer.name("min")
        this.nullableIntAdapter.toJson(writer, value_.min)
        writer.name("statisticsSummary")
        this.nullableMemberStatisticSummaryDtoAdapter.toJson(writer, value_.statisticsSummary)
        writer.name("classes")
        this.nullableScheduledClassListAdapter.toJson(writer, value_.classes)
        writer.name("deeplink")
        this.nullableStringAdapter.toJson(writer, value_.deeplink)
        writer.name("notificationId")
        this.nullableLongAdapter.toJson(writer, value_.notificationId)
        writer.endObject()
    }
}
