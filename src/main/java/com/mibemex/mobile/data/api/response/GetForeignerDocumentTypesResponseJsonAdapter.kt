/*
 * Reads and writes GetForeignerDocumentTypesResponse with Moshi and requires every property to be
 * present and non-null. fromJson loops over the object's keys into nullable locals, rejects an
 * explicit JSON null at once and skips unknown keys. Only after endObject does it check for keys
 * that never appeared, and then it builds the response. toJson writes dictionaryName, locale and
 * content in that order.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetForeignerDocumentTypesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetForeignerDocumentTypesResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("dictionaryName", "locale",
        "content")

    /**
     * One adapter serves both dictionaryName and locale; the elvis checks below turn any null it
     * returns into an error.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "dictionaryName")

    private val listOfForeignerDocumentContentAdapter =
        moshi.adapter<List<ForeignerDocumentContent>>(Types.newParameterizedType(List::class.java,
            ForeignerDocumentContent::class.java), emptySet(), "content")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "GetForeignerDocumentTypesResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): GetForeignerDocumentTypesResponse {
        var dictionaryName: String? = null
        var locale: String? = null
        var content: List<ForeignerDocumentContent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dictionaryName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dictionaryName", "dictionaryName", reader)
                1 -> locale = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locale", "locale", reader)
                2 -> content = listOfForeignerDocumentContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null here means its key was absent, since explicit nulls have
        // already thrown; the first absent key in declaration order is the one reported.
        if(dictionaryName == null){
            throw Util.missingProperty("dictionaryName", "dictionaryName", reader)
        }
        if(locale == null){
            throw Util.missingProperty("locale", "locale", reader)
        }
        if(content == null){
            throw Util.missingProperty("content", "content", reader)
        }
        // All three locals are smart-cast to non-null by the checks above, so the constructor
        // receives only checked values.
        return GetForeignerDocumentTypesResponse(dictionaryName = dictionaryName, locale = locale,
            content = content)
    }

    override fun toJson(writer: JsonWriter, value_: GetForeignerDocumentTypesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dictionaryName")
        stringAdapter.toJson(writer, value_.dictionaryName)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("content")
        listOfForeignerDocumentContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
