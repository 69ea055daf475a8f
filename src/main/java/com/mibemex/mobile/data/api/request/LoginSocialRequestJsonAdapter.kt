/*
 * Converts LoginSocialRequest to and from a JSON object with the four string keys origin, state,
 * authorizationCode and provider. fromJson walks the object key by key, matches each name against
 * the options table, reads its value with one shared string adapter, and builds the request once
 * the object is closed. toJson writes the four keys in a fixed order. Both directions reject
 * nulls: a null value or a missing key makes reading throw, and a null request makes writing
 * throw.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class LoginSocialRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginSocialRequest>() {
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("LoginSocialRequest").append(')')
    }

    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the cases 0 to 3 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("origin", "state",
            "authorizationCode", "provider")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "origin")

    override fun fromJson(reader: JsonReader): LoginSocialRequest {
        var origin: String? = null
        var state: String? = null
        var authorizationCode: String? = null
        var provider: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and a key whose value is JSON null throws at
            // once instead of being stored.
            when (reader.selectName(options)) {
                0 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
                        "origin", reader)
                1 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                2 -> authorizationCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("authorizationCode", "authorizationCode", reader)
                3 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "provider", "provider", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the four keys absent from the object leaves its local null, which throws here
        // naming that property.
        return LoginSocialRequest(
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            state = state ?: throw Util.missingProperty("state", "state", reader),
            authorizationCode = authorizationCode ?: throw Util.missingProperty("authorizationCode",
                    "authorizationCode", reader),
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginSocialRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("origin")
        stringAdapter.toJson(writer, value_.origin)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("authorizationCode")
        stringAdapter.toJson(writer, value_.authorizationCode)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
