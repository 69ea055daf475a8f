/*
 * Converts JSON objects to and from PagedResponse<T> with Moshi, where T is the element type of
 * content, given as the single entry of types. The constructor builds one delegate adapter per
 * kind of value, and fromJson and toJson share them. fromJson matches each key against options by
 * index, collects the values into local nullable variables, and builds the response only after the
 * whole object is read. Every key except sort must be present and non-null, while sort may be
 * missing or null. toJson writes all nine keys back in a fixed order.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class PagedResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<PagedResponse<T>>() {

    /**
     * Fails at once with IllegalArgumentException unless exactly one type argument is given; with
     * two, the message ends "but received 2".
     */
    init {
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: Expecting ").append(1)
                    .append(" type for generic type variables [").append("T")
                    .append("], but received ").append(types.size)
            }
        }
    }

    /**
     * Order matters: selectName returns the index into this list, so "content" is 0, "sort" is 6
     * and "totalPages" is 8, matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "content", "first", "last", "number", "numberOfElements",
            "size", "sort", "totalElements", "totalPages"
        )

    /**
     * Built as List<types[0]>, so the element adapter comes from the Moshi instance passed in.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, types[0]), emptySet(), "content"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(),
        "first"
    )

    /**
     * Shared by number, numberOfElements, size, totalElements and totalPages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

    /**
     * sort is read as Any? with no fixed shape, so any JSON value under that key is accepted.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java, emptySet(),
        "sort"
    )

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PagedResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PagedResponse<T> {
        reader.beginObject()
        // All start null, so after the loop a null means the key never appeared; sort is the
        // exception, because it may be null either way.
        var content: List<T>? = null
        var first: Boolean? = null
        var last: Boolean? = null
        var number: Int? = null
        var numberOfElements: Int? = null
        var size: Int? = null
        var sort: Any? = null
        var totalElements: Int? = null
        var totalPages: Int? = null
        // A repeated key is read again, and its later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val fromJson = listOfTNullableAnyAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here, at that key, rather
                    // than at the end.
                    content = fromJson ?: throw Util.unexpectedNull(
                        "content", "content", reader
                    )
                }
                1 -> {
                    val fromJson = booleanAdapter.fromJson(reader)
                    first = fromJson ?: throw Util.unexpectedNull(
                        "first", "first", reader
                    )
                }
                2 -> {
                    val fromJson = booleanAdapter.fromJson(reader)
                    last = fromJson ?: throw Util.unexpectedNull(
                        "last", "last", reader
                    )
                }
                3 -> {
                    val fromJson = intAdapter.fromJson(reader)
                    number = fromJson ?: throw Util.unexpectedNull(
                        "number", "number", reader
                    )
                }
                4 -> {
                    val fromJson = intAdapter.fromJson(reader)
                    numberOfElements = fromJson ?: throw Util.unexpectedNull(
                        "numberOfElements", "numberOfElements", reader
                    )
                }
                5 -> {
                    val fromJson = intAdapter.fromJson(reader)
                    size = fromJson ?: throw Util.unexpectedNull(
                        "size", "size", reader
                    )
                }
                6 -> {
                    // Unlike every other key, a null here is stored without error.
                    sort = nullableAnyAdapter.fromJson(reader)
                }
                7 -> {
                    val fromJson = intAdapter.fromJson(reader)
                    totalElements = fromJson ?: throw Util.unexpectedNull(
                        "totalElements", "totalElements", reader
                    )
                }
                8 -> {
                    val fromJson = intAdapter.fromJson(reader)
                    totalPages = fromJson ?: throw Util.unexpectedNull(
                        "totalPages", "totalPages", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any required key never seen throws here. For example, an object with every key but
        // totalPages fails on totalPages, after endObject has already consumed the object.
        return PagedResponse(
            content = content ?: throw Util.missingProperty("content", "content", reader),
            first = first ?: throw Util.missingProperty("first", "first", reader),
            last = last ?: throw Util.missingProperty("last", "last", reader),
            number = number ?: throw Util.missingProperty("number", "number", reader),
            numberOfElements = numberOfElements ?: throw Util.missingProperty(
                "numberOfElements", "numberOfElements", reader
            ),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            sort = sort,
            totalElements = totalElements ?: throw Util.missingProperty(
                "totalElements", "totalElements", reader
            ),
            totalPages = totalPages ?: throw Util.missingProperty(
                "totalPages", "totalPages", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PagedResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, and sort's name and value are passed to the
        // writer even when the value is null.
        writer.beginObject()
        writer.name("content")
        listOfTNullableAnyAdapter.toJson(writer, value_.content)
        writer.name("first")
        booleanAdapter.toJson(writer, value_.first)
        writer.name("last")
        booleanAdapter.toJson(writer, value_.last)
        writer.name("number")
        intAdapter.toJson(writer, value_.number)
        writer.name("numberOfElements")
        intAdapter.toJson(writer, value_.numberOfElements)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("sort")
        nullableAnyAdapter.toJson(writer, value_.sort)
        writer.name("totalElements")
        intAdapter.toJson(writer, value_.totalElements)
        writer.name("totalPages")
        intAdapter.toJson(writer, value_.totalPages)
        writer.endObject()
    }
}
