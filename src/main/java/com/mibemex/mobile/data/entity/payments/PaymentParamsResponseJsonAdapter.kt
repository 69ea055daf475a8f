/*
 * Converts PaymentParamsResponse to and from a JSON object with Moshi, where all nine properties
 * may be null or absent. fromJson matches each key by its index in options, reads the value
 * through one of three nullable delegate adapters and clears that key's bit in a mask, skipping
 * keys it does not know. If every key was seen it calls the primary constructor; otherwise it
 * looks up and caches Kotlin's synthetic defaults constructor, so missing properties take their
 * declared defaults. toJson always writes all nine keys in the same fixed order.
 */
package com.mibemex.mobile.data.entity.payments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentParamsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentParamsResponse>() {
    /**
     * The index of each name here is the branch number in fromJson's when and the bit position in
     * mask (index i clears bit 1 shl i), so reordering names means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "itemId",
        "itemType",
        "javaScriptUrl",
        "creditCardRegistrationUrl",
        "signature",
        "fastPaymentUrl",
        "fastPaymentToken",
        "statusCode",
        "errorMessage"
    )

    /**
     * Uses the boxed Long type so a JSON null can be returned as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "itemId")

    /**
     * Shared by all seven String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "itemType")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "statusCode")

    @Volatile
    private var constructorRef: Constructor<PaymentParamsResponse>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentParamsResponse").append(')') }

    override fun fromJson(reader: JsonReader): PaymentParamsResponse {
        // Starts with all bits set, and each key read clears one bit. With all nine keys present,
        // bits 0 to 8 are cleared: -1 and the inverse of 511 gives -512. Without itemType, bit 1
        // stays set and the result is -510.
        var mask = -1
        var itemId: Long? = null
        var itemType: String? = null
        var javaScriptUrl: String? = null
        var creditCardRegistrationUrl: String? = null
        var signature: String? = null
        var fastPaymentUrl: String? = null
        var fastPaymentToken: String? = null
        var statusCode: Int? = null
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemId = nullableLongAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and overrides the default.
                    mask = mask and (1.inv())
                }
                1 -> {
                    itemType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    javaScriptUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    creditCardRegistrationUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    fastPaymentUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    fastPaymentToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and (64.inv())
                }
                7 -> {
                    statusCode = nullableIntAdapter.fromJson(reader)
                    mask = mask and (128.inv())
                }
                8 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                    mask = mask and (256.inv())
                }
                -1 -> {
                    // selectName returned -1, so the key is unknown. Both its name and its value
                    // are consumed so the loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 means every one of the nine low bits was cleared, so no parameter needs its
        // default.
        if (mask == -512) {
            return PaymentParamsResponse(
                itemId = itemId,
                itemType = itemType,
                javaScriptUrl = javaScriptUrl,
                creditCardRegistrationUrl = creditCardRegistrationUrl,
                signature = signature,
                fastPaymentUrl = fastPaymentUrl,
                fastPaymentToken = fastPaymentToken,
                statusCode = statusCode,
                errorMessage = errorMessage)
        } else {
            // The parameter types must match PaymentParamsResponse's constructor in order and
            // type, followed by the Int mask and the marker. Otherwise getDeclaredConstructor
            // throws NoSuchMethodException at the first parse that lacks a key.
            val localConstructor = this.constructorRef ?:
            PaymentParamsResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }

            // Bits still set in mask tell the defaults constructor which arguments to replace with
            // defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                itemId,
                itemType,
                javaScriptUrl,
                creditCardRegistrationUrl,
                signature,
                fastPaymentUrl,
                fastPaymentToken,
                statusCode,
                errorMessage,
                mask,
                null)
        }
    }

    /**
     * Only non-null values are accepted here. Callers that must write null wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PaymentParamsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are still written, as JSON nulls by the delegate adapters, so the output
        // always has the same nine keys.
        writer.beginObject()
        writer.name("itemId")
        nullableLongAdapter.toJson(writer, value_.itemId)

        writer.name("itemType")
        nullableStringAdapter.toJson(writer, value_.itemType)

        writer.name("javaScriptUrl")
        nullableStringAdapter.toJson(writer, value_.javaScriptUrl)

        writer.name("creditCardRegistrationUrl")
        nullableStringAdapter.toJson(writer, value_.creditCardRegistrationUrl)

        writer.name("signature")
        nullableStringAdapter.toJson(writer, value_.signature)

        writer.name("fastPaymentUrl")
        nullableStringAdapter.toJson(writer, value_.fastPaymentUrl)

        writer.name("fastPaymentToken")
        nullableStringAdapter.toJson(writer, value_.fastPaymentToken)

        writer.name("statusCode")
        nullableIntAdapter.toJson(writer, value_.statusCode)

        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value_.errorMessage)

        writer.endObject()
    }
}
