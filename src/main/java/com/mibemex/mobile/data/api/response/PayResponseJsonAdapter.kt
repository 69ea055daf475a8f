/*
 * Reads and writes PayResponse JSON objects through three delegate adapters taken from the Moshi
 * instance. fromJson matches each key to an index in options, keeps the last value seen for each
 * key, skips unknown keys, and builds the response after the closing brace. Because every property
 * is nullable, a missing key or an explicit null leaves that property null, so reading never fails
 * because a key is absent. toJson throws on a null response and otherwise writes all four keys in
 * order.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.entity.payments.PaymentParamsResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PayResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("paymentMethod", "paymentStatus", "params",
            "statusCode")

    /**
     * Serves both paymentMethod and paymentStatus.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paymentMethod")

    private val nullablePaymentParamsResponseAdapter: JsonAdapter<PaymentParamsResponse?> =
            moshi.adapter(PaymentParamsResponse::class.java, emptySet(), "params")

    /**
     * Uses the boxed Integer type, matching the nullable statusCode.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "statusCode")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PayResponse").append(')')
    }

    /**
     * For example, {"statusCode":200,"extra":1} yields statusCode 200 with the other three
     * properties null, and the extra key is skipped.
     */
    override fun fromJson(reader: JsonReader): PayResponse {
        var paymentMethod: String? = null
        var paymentStatus: String? = null
        var params: PaymentParamsResponse? = null
        var statusCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentMethod = nullableStringAdapter.fromJson(reader)
                1 -> paymentStatus = nullableStringAdapter.fromJson(reader)
                2 -> params = nullablePaymentParamsResponseAdapter.fromJson(reader)
                3 -> statusCode = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PayResponse(
            paymentMethod = paymentMethod,
            paymentStatus = paymentStatus,
            params = params,
            statusCode = statusCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: PayResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still passed to the writer under their names.
        writer.beginObject()
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("paymentStatus")
        nullableStringAdapter.toJson(writer, value_.paymentStatus)
        writer.name("params")
        nullablePaymentParamsResponseAdapter.toJson(writer, value_.params)
        writer.name("statusCode")
        nullableIntAdapter.toJson(writer, value_.statusCode)
        writer.endObject()
    }
}
