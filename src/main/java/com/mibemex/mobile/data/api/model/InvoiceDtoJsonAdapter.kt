/*
 * Reads and writes InvoiceDto as a JSON object with nine named fields. fromJson records in a
 * bitmask which keys appeared. When all nine are present, it calls the primary constructor.
 * Otherwise it uses reflection to call the Kotlin synthetic defaults constructor and passes the
 * mask, so the missing fields take their declared defaults. That constructor is looked up once and
 * cached in constructorRef. toJson writes every field in declaration order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [InvoiceDto].
 */
class InvoiceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceDto>() {

    /**
     * Cached synthetic constructor; concurrent first calls may each look it up, and whichever
     * write lands stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<InvoiceDto>? = null

    /**
     * Name indices 0 to 8 map to the when branches below and to the mask bits 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paidDate", "netValue", "grossValue", "invoiceNumber", "paid", "invoiceType", "id", "businessType", "drawDate")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "paidDate")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "netValue")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "paid")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("InvoiceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InvoiceDto {
        var id0: String? = ""
        var id1: Double? = 0.0
        var id2: Double? = 0.0
        var id3: String? = ""
        var id4: Boolean? = false
        var id5: String? = ""
        // Declared nullable so that a null result from the adapter can be detected in branch 6.
        var id6: Long? = 0L
        var id7: String? = ""
        var id8: String? = ""
        // One bit per field; a bit is cleared once the field has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with an explicit null still clears its bit, so "paid":
                // null gives paid = null, not the default false.
                0 -> { id0 = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { id1 = nullableDoubleAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { id2 = nullableDoubleAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { id3 = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { id4 = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { id5 = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> {
                    id6 = longAdapter.fromJson(reader)
                    // The id parameter is a non-null Long, so a null here becomes a
                    // JsonDataException that names the field, instead of a later failure.
                    if (id6 == null) {
                        val e: JsonDataException = Util.unexpectedNull("id", "id", reader)
                        throw e
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> { id7 = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { id8 = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Clearing all nine low bits turns -1 into -512, which means every key was seen; id6 is
        // then non-null because branch 6 ran its null check.
        if (mask == -512) {
            return InvoiceDto(
                paidDate = id0,
                netValue = id1,
                grossValue = id2,
                invoiceNumber = id3,
                paid = id4,
                invoiceType = id5,
                id = id6!!,
                businessType = id7,
                drawDate = id8
            )
        }
        // Some fields were absent: let the synthetic default constructor fill them in.
        val localConstructor: Constructor<InvoiceDto> = this.constructorRef
            ?: InvoiceDto::class.java.getDeclaredConstructor(
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // In the synthetic constructor a set bit means "use the default". Example: JSON with only
        // "id" gives mask -1 and 0x40.inv() = -65, so id comes from the JSON and the other eight
        // fields take their defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(id0, id1, id2, id3, id4, id5, id6, id7, id8, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: InvoiceDto?) {
        // Unlike a nullSafe wrapper, this adapter throws on a null argument instead of writing
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paidDate")
        nullableStringAdapter.toJson(writer, value_.paidDate)
        writer.name("netValue")
        nullableDoubleAdapter.toJson(writer, value_.netValue)
        writer.name("grossValue")
        nullableDoubleAdapter.toJson(writer, value_.grossValue)
        writer.name("invoiceNumber")
        nullableStringAdapter.toJson(writer, value_.invoiceNumber)
        writer.name("paid")
        nullableBooleanAdapter.toJson(writer, value_.paid)
        writer.name("invoiceType")
        nullableStringAdapter.toJson(writer, value_.invoiceType)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("businessType")
        nullableStringAdapter.toJson(writer, value_.businessType)
        writer.name("drawDate")
        nullableStringAdapter.toJson(writer, value_.drawDate)
        writer.endObject()
    }
}
