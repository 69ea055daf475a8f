/*
 * Converts DictionariesResponse to and from JSON with Moshi, handing the content array to a list
 * adapter obtained from the Moshi instance. The single property has no default, so fromJson needs
 * no presence mask. It always calls the primary constructor, with content left null when the key
 * is absent.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.DictionaryItem

class DictionariesResponseJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<DictionariesResponse>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("content")

    private val nullableListOfDictionaryItemAdapter: com.squareup.moshi.JsonAdapter<List<DictionaryItem>?> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, DictionaryItem::class.java), kotlin.collections.emptySet(), "content")

    /**
     * The capacity 42 matches the text length: 21 for the prefix, 20 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DictionariesResponse").append(')')
    }

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader): DictionariesResponse {
        var content: List<DictionaryItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated content key overwrites the earlier value, so the last one wins.
                0 -> content = this.nullableListOfDictionaryItemAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DictionariesResponse(
            content = content
        )
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: DictionariesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.nullableListOfDictionaryItemAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
