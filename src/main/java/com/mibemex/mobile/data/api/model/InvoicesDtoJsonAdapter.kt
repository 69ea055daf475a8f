/*
 * Reads and writes InvoicesDto as a JSON object whose "content" key holds an invoice array,
 * decoded by a List<InvoiceDto> adapter resolved from the Moshi instance. Unknown keys are
 * skipped. An absent "content" key sends construction through the cached synthetic defaults
 * constructor.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [InvoicesDto].
 */
class InvoicesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InvoicesDto>() {

    /**
     * Synthetic constructor, found on first need and then reused across calls.
     */
    @Volatile
    private var constructorRef: Constructor<InvoicesDto>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val nullableListOfInvoiceDtoAdapter: JsonAdapter<List<InvoiceDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InvoiceDto::class.java), emptySet(), "content")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("InvoicesDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InvoicesDto {
        var id0: List<InvoiceDto>? = null
        // Bit 0 is cleared once "content" has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { id0 = nullableListOfInvoiceDtoAdapter.fromJson(reader); mask = mask and 1.inv() }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A mask of -2 means bit 0 was cleared, so "content" appeared, even as null, and the
        // primary constructor takes id0 directly.
        if (mask == -2) {
            return InvoicesDto(
                content = id0
            )
        }
        val localConstructor: Constructor<InvoicesDto> = this.constructorRef
            ?: InvoicesDto::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {} the mask stays -1, so bit 0 tells the synthetic constructor to apply the default
        // null for content.
        return localConstructor.newInstance(id0, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: InvoicesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written on every call, and the list adapter handles a null list.
        writer.name("content")
        nullableListOfInvoiceDtoAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
