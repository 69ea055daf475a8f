/*
 * Maps the JSON object for GetTokenToGenerateQrCodeResponse to and from the data class through
 * four keys. It uses a String adapter shared by accessToken and accessLevel, a boxed Int adapter
 * and a CreditCardExpiresInfoDto adapter, each taken from the given Moshi instance. fromJson
 * collects values in local variables while it scans the keys and builds the object once the JSON
 * object closes. toJson writes the same four keys in a fixed order.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetTokenToGenerateQrCodeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetTokenToGenerateQrCodeResponse>() {

    /**
     * Positions 0 to 3 are the values selectName returns, and they must stay aligned with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "accessLevel",
        "passwordValidityDuration",
        "creditCardExpiresInfo"
    )

    /**
     * This one instance serves both String? properties, accessToken and accessLevel, although it
     * is named after accessToken.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * javaObjectType selects the boxed java.lang.Integer rather than the primitive int, which
     * matches the nullable Int? property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "passwordValidityDuration")

    private val nullableCreditCardExpiresInfoDtoAdapter:
            JsonAdapter<CreditCardExpiresInfoDto?> =
        moshi.adapter(
            CreditCardExpiresInfoDto::class.java,
            emptySet(),
            "creditCardExpiresInfo"
        )

    override fun fromJson(reader: JsonReader): GetTokenToGenerateQrCodeResponse {
        reader.beginObject()

        var accessToken: String? = null
        var accessLevel: String? = null
        var passwordValidityDuration: Int? = null
        var creditCardExpiresInfo: CreditCardExpiresInfoDto? = null

        // Example: {"passwordValidityDuration":90,"accessToken":"t"} takes branch 2 and then
        // branch 0, leaving accessLevel and creditCardExpiresInfo null. A repeated key keeps its
        // last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessToken = nullableStringAdapter.fromJson(reader)
                1 -> accessLevel = nullableStringAdapter.fromJson(reader)
                2 -> passwordValidityDuration = nullableIntAdapter.fromJson(reader)
                3 -> creditCardExpiresInfo =
                    nullableCreditCardExpiresInfoDtoAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GetTokenToGenerateQrCodeResponse(
            accessToken = accessToken,
            accessLevel = accessLevel,
            passwordValidityDuration = passwordValidityDuration,
            creditCardExpiresInfo = creditCardExpiresInfo
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GetTokenToGenerateQrCodeResponse?
    ) {
        // A null root is rejected here. Wrapping the adapter in nullSafe() handles null before
        // this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value.accessToken)

        writer.name("accessLevel")
        nullableStringAdapter.toJson(writer, value.accessLevel)

        // Each key is always named, but whether a null value is then emitted depends on the
        // writer's serializeNulls setting.
        writer.name("passwordValidityDuration")
        nullableIntAdapter.toJson(writer, value.passwordValidityDuration)

        writer.name("creditCardExpiresInfo")
        nullableCreditCardExpiresInfoDtoAdapter.toJson(writer, value.creditCardExpiresInfo)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetTokenToGenerateQrCodeResponse)"
}
