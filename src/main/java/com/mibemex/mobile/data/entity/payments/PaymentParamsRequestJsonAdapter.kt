/*
 * Converts PaymentParamsRequest to and from JSON with Moshi, delegating each field to a nullable
 * adapter fetched once at construction. fromJson matches names through a fixed options list whose
 * index order must match the when branches, and records in a bit mask which fields appeared. When
 * all three appeared it calls the constructor directly; otherwise it calls the Kotlin defaults
 * constructor by reflection, caching it in a volatile field. toJson writes all three names in a
 * fixed order, passing possibly null values to the nullable adapters.
 */
package com.mibemex.mobile.data.entity.payments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentParamsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentParamsRequest>() {
    /**
     * selectName returns indices in this order: 0 for paymentType, 1 for
     * registeredPaymentMethodId, 2 for mobile.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paymentType",
            "registeredPaymentMethodId", "mobile")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "paymentType")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "registeredPaymentMethodId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mobile")

    @Volatile
    private var constructorRef: Constructor<PaymentParamsRequest>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("PaymentParamsRequest").append(')') }

    override fun fromJson(reader: JsonReader): PaymentParamsRequest {
        var paymentType: String? = null
        var registeredPaymentMethodId: Long? = null
        var mobile: Boolean? = null
        // Each set bit marks a field absent from the JSON, so its default value is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paymentType = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 records that paymentType was present, even when its JSON
                    // value was null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    registeredPaymentMethodId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    mobile = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown names return -1; both the name and its value are skipped so parsing
                    // continues with the next field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three fields were seen.
        // For example, with only paymentType and mobile present the mask is 0xfffffffa, which
        // takes the reflective path.
        return if (mask0 == 0xfffffff8.toInt()) {
            PaymentParamsRequest(
                    paymentType = paymentType,
                    registeredPaymentMethodId = registeredPaymentMethodId,
                    mobile = mobile
                    )
        } else {
            // The lookup runs only while the cache is empty; concurrent calls may each resolve it,
            // and whichever result is stored last is kept.
            val localConstructor: Constructor<PaymentParamsRequest> = this.constructorRef ?:
                    PaymentParamsRequest::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                    paymentType,
                    registeredPaymentMethodId,
                    mobile,
                    mask0,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentParamsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentType")
        nullableStringAdapter.toJson(writer, value_.paymentType)
        writer.name("registeredPaymentMethodId")
        nullableLongAdapter.toJson(writer, value_.registeredPaymentMethodId)
        writer.name("mobile")
        nullableBooleanAdapter.toJson(writer, value_.mobile)
        writer.endObject()
    }
}
