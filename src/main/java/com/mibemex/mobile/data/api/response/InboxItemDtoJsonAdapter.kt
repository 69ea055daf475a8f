/*
 * Parses and writes InboxItemDto JSON. It reads the required id through a Long adapter and the
 * eight optional text fields through one shared String adapter, both taken from the given Moshi
 * instance. fromJson gathers values into nullable locals and skips unknown keys, and only after
 * endObject does it check that an id was seen. toJson writes all nine keys in the order of the
 * option list, and writing a null root requires wrapping the adapter with nullSafe().
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InboxItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InboxItemDto>() {

    /**
     * Each index in this list is the matching when branch in fromJson, running from id at 0 to
     * mainContent at 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "creationTime",
        "type",
        "imageUrl",
        "status",
        "title",
        "content",
        "typeName",
        "mainContent"
    )

    /**
     * Long::class.java is the primitive long type. fromJson still checks this adapter's result for
     * null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * This one instance reads and writes all eight String? properties, not only creationTime.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "creationTime")

    override fun fromJson(reader: JsonReader): InboxItemDto {
        reader.beginObject()

        // id is held as Long? so that a key that never appeared can be told apart from a parsed
        // value until the object ends.
        var id: Long? = null
        var creationTime: String? = null
        var type: String? = null
        var imageUrl: String? = null
        var status: String? = null
        var title: String? = null
        var content: String? = null
        var typeName: String? = null
        var mainContent: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // An explicit JSON null for id fails here with the error Util.unexpectedNull
                // builds, which names id as both the property and the JSON key.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> creationTime = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> status = nullableStringAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> content = nullableStringAdapter.fromJson(reader)
                7 -> typeName = nullableStringAdapter.fromJson(reader)
                8 -> mainContent = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return InboxItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            creationTime = creationTime,
            type = type,
            imageUrl = imageUrl,
            status = status,
            title = title,
            content = content,
            typeName = typeName,
            mainContent = mainContent
        )
    }

    override fun toJson(writer: JsonWriter, value: InboxItemDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // id is always written as a number. Each later key is named too, and whether a null value
        // is emitted depends on the writer's serializeNulls setting.
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("creationTime")
        nullableStringAdapter.toJson(writer, value.creationTime)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)

        writer.name("typeName")
        nullableStringAdapter.toJson(writer, value.typeName)

        writer.name("mainContent")
        nullableStringAdapter.toJson(writer, value.mainContent)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(InboxItemDto)"
}
