/*
 * Converts DashboardProductDto to and from JSON, handing each property to an adapter fetched once
 * from Moshi. fromJson accepts names in any order and clears one mask bit per optional property it
 * meets. The finished mask selects either the plain constructor or the Kotlin defaults
 * constructor, whose reflective handle is cached in constructorRef. toJson writes all ten
 * properties in declaration order and throws on a null value, so nullable use needs nullSafe.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.entity.product.MedicalProductInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DashboardProductDto>() {

    @Volatile
    private var constructorRef: Constructor<DashboardProductDto>? = null

    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "productId", "name", "shortDescription",
            "longDescription", "mainImageUrl", "secondaryImageUrl",
            "gross", "cyclic", "medicalProductInfo")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * javaObjectType asks Moshi for the boxed Long adapter, which admits null, whereas longAdapter
     * above is built for the primitive type.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "productId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "gross")

    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "cyclic")

    private val nullableMedicalProductInfoAdapter = moshi.adapter<MedicalProductInfo?>(MedicalProductInfo::class.java, emptySet(), "medicalProductInfo")

    override fun fromJson(reader: JsonReader): DashboardProductDto {
        reader.beginObject()

        var id: Long? = null
        var productId: Long? = null
        var name: String? = null
        var shortDescription: String? = null
        var longDescription: String? = null
        var mainImageUrl: String? = null
        var secondaryImageUrl: String? = null
        var gross: Float? = null
        var cyclic: Boolean? = null
        var medicalProductInfo: MedicalProductInfo? = null
        // Starts with every bit set; branch i clears bit i (value 2 to the power i) for optional
        // properties 1 to 9, so a bit still set means that property was absent and its default
        // applies. Bit 0 belongs to id and is never cleared.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for id is rejected here; an absent id is caught only
                    // when the object is built.
                    id = id ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                    // Presence is recorded even when the value read is null, so an explicit null
                    // overrides the default; for example a JSON null name yields null, not the
                    // empty string.
                    mask = mask and 2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    shortDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    longDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    mainImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    secondaryImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    gross = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    cyclic = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    medicalProductInfo = nullableMedicalProductInfoAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1023 is -1 with bits 1 through 9 cleared (2 + 4 + ... + 512 = 1022), so every optional
        // property appeared. With only id and name present the mask is -1 & ~4 = -5, the
        // reflective path runs, and the other eight properties take their defaults.
        return if (mask == -1023) {
            // All parameters with defaults are set, invoke the constructor directly
            DashboardProductDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                productId = productId,
                name = name,
                shortDescription = shortDescription,
                longDescription = longDescription,
                mainImageUrl = mainImageUrl,
                secondaryImageUrl = secondaryImageUrl,
                gross = gross,
                cyclic = cyclic,
                medicalProductInfo = medicalProductInfo
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<DashboardProductDto> =
                this.constructorRef ?: DashboardProductDto::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, java.lang.Long::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, java.lang.Float::class.java,
                        java.lang.Boolean::class.java, MedicalProductInfo::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Set bits in the mask tell the defaults constructor which arguments to replace with
            // their declared defaults, so the null values passed for those slots are ignored; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                productId,
                name,
                shortDescription,
                longDescription,
                mainImageUrl,
                secondaryImageUrl,
                gross,
                cyclic,
                medicalProductInfo,
                mask,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DashboardProductDto?) {
        // Throws rather than writing JSON null; wrapping with nullSafe handles null before this
        // method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written, including nulls, whose output depends on the writer's
        // serializeNulls setting.
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("shortDescription")
        nullableStringAdapter.toJson(writer, value.shortDescription)
        writer.name("longDescription")
        nullableStringAdapter.toJson(writer, value.longDescription)
        writer.name("mainImageUrl")
        nullableStringAdapter.toJson(writer, value.mainImageUrl)
        writer.name("secondaryImageUrl")
        nullableStringAdapter.toJson(writer, value.secondaryImageUrl)
        writer.name("gross")
        nullableFloatAdapter.toJson(writer, value.gross)
        writer.name("cyclic")
        nullableBooleanAdapter.toJson(writer, value.cyclic)
        writer.name("medicalProductInfo")
        nullableMedicalProductInfoAdapter.toJson(writer, value.medicalProductInfo)
        writer.endObject()
    }

    /**
     * The capacity 41 equals the length of the resulting text,
     * GeneratedJsonAdapter(DashboardProductDto).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DashboardProductDto").append(')')
    }
}
