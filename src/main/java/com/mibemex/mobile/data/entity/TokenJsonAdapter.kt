/*
 * Converts Token to and from a JSON object with five keys. fromJson walks the object's keys,
 * matches each one against options by index, and hands its value to a shared nullable String
 * adapter or to a nullable Int adapter. toJson writes all five keys back in a fixed order. Because
 * every field is nullable, neither a JSON null nor a missing key causes an error.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {
    /**
     * The order here fixes the indices selectName returns: result is 0, expiresIn 1, accessToken
     * 2, tokenType 3 and refreshToken 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "expiresIn",
        "accessToken", "tokenType", "refreshToken")

    /**
     * One adapter serves all four String fields; the name "result" passed here only labels it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "result")
    /**
     * javaObjectType asks for the boxed Integer type, so a JSON null can be read as a null
     * expiresIn.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "expiresIn")

    override fun toString(): String {
        val sb = StringBuilder(27)
        sb.append("GeneratedJsonAdapter(").append("Token").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Token {

        var result: String? = null
        var expiresIn: Int? = null
        var accessToken: String? = null
        var tokenType: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each match overwrites its local, so when a key repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    result = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    expiresIn = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key not in options is skipped together with its value, even a nested
                    // object or array, so extra server fields do no harm.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, so {} yields a Token with all five
        // fields null.
        return Token(
            result = result,
            expiresIn = expiresIn,
            accessToken = accessToken,
            tokenType = tokenType,
            refreshToken = refreshToken
        )
    }

    /**
     * A null Token itself is rejected; null fields inside it are passed on to the adapters.
     */
    override fun toJson(writer: JsonWriter, value_: Token?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options; whether null field values appear in the
        // output depends on the writer's own null handling.
        writer.beginObject()
        writer.name("result")
        nullableStringAdapter.toJson(writer, value_.result)
        writer.name("expiresIn")
        nullableIntAdapter.toJson(writer, value_.expiresIn)
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value_.accessToken)
        writer.name("tokenType")
        nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
