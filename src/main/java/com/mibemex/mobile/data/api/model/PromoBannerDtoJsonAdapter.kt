/*
 * Reads and writes PromoBannerDto with Moshi, using one nullable String adapter for both keys.
 * fromJson records in mask0 which keys appeared and calls the plain constructor only when both
 * did. Otherwise it uses the cached reflective constructor so that absent keys take the data class
 * defaults. toJson always writes both keys.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoBannerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PromoBannerDto>() {
    /**
     * Index 0 is url and 1 is redirectUrl, matching the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "redirectUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )

    @Volatile
    private var constructorRef: Constructor<PromoBannerDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PromoBannerDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PromoBannerDto {
        var url: String? = null
        var redirectUrl: String? = null
        // Bit 0 stands for url and bit 1 for redirectUrl; a bit still set means that parameter
        // takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unlisted keys give -1 and are skipped with their values; a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    redirectUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. Example: {"url":null} gives 0xfffffffe, so
        // the reflective branch runs with bit 1 set: redirectUrl takes its default, while url
        // keeps the explicit null.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PromoBannerDto(
                url = url,
                redirectUrl = redirectUrl,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PromoBannerDto> =
                this.constructorRef
                    ?: PromoBannerDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Arguments match the looked-up signature: the two strings, the mask, then null for
            // the marker parameter.
            return localConstructor.newInstance(
                url,
                redirectUrl,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PromoBannerDto?,
    ) {
        // A null banner throws rather than writing JSON null; wrap with nullSafe() to allow it.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        // A null url goes through the nullable adapter, and whether the key is kept depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("redirectUrl")
        nullableStringAdapter.toJson(writer, value.redirectUrl)
        writer.endObject()
    }
}
