/*
 * Converts PayRequest to and from JSON using Moshi. fromJson reads keys through options and hands
 * order and paymentParams to their own adapters, while both strings share one String adapter. An
 * int mask records whether paymentParams was seen. If it was, the primary constructor is called.
 * Otherwise the Kotlin default-argument constructor is found by reflection once, cached in
 * constructorRef, and given the mask so that parameters whose bits stay set take their defaults.
 * toJson writes all four keys in a fixed order.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.mibemex.mobile.data.entity.payments.PaymentParamsRequest
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PayRequestJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<PayRequest>() {

    /**
     * Each name's position fixes the index that selectName returns, so the when branches in
     * fromJson must follow this order.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "order", "paymentMethod", "paymentOption", "paymentParams"
    )
    private val nullableOrderAdapter = moshi.adapter<Order?>(Order::class.java, emptySet(), "order")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "paymentMethod")
    private val nullablePaymentParamsRequestAdapter =
        moshi.adapter<PaymentParamsRequest?>(PaymentParamsRequest::class.java, emptySet(), "paymentParams")

    @Volatile
    private var constructorRef: Constructor<PayRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PayRequest)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): PayRequest? {
        var order: Order? = null
        var paymentMethod: String? = null
        var paymentOption: String? = null
        var paymentParams: PaymentParamsRequest? = null
        // -1 has every bit set. Reading paymentParams clears bit 3 (value 8), leaving -9. Any bit
        // still set tells the default-argument constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped along with their values, so extra
                    // JSON fields are ignored.
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, in this branch and in the
                    // others.
                    order = nullableOrderAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit JSON null fails here at once, while a key that is absent is only
                    // caught after the loop by missingProperty.
                    paymentMethod = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "paymentMethod", "paymentMethod", reader
                        )
                }
                2 -> {
                    paymentOption = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "paymentOption", "paymentOption", reader
                        )
                }
                3 -> {
                    // An explicit null also clears the bit, so a JSON null is passed as null
                    // rather than being replaced by a default.
                    paymentParams =
                        nullablePaymentParamsRequestAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // paymentParams was present, so no default values are needed
        if (mask == -9) {
            // paymentMethod is checked before paymentOption, so a body missing both reports
            // paymentMethod.
            return PayRequest(
                order = order,
                paymentMethod = paymentMethod
                    ?: throw com.squareup.moshi.internal.Util.missingProperty(
                        "paymentMethod", "paymentMethod", reader
                    ),
                paymentOption = paymentOption
                    ?: throw com.squareup.moshi.internal.Util.missingProperty(
                        "paymentOption", "paymentOption", reader
                    ),
                paymentParams = paymentParams
            )
        }
        // Reached only when paymentParams was absent. For example,
        // {"paymentMethod":"a","paymentOption":"b"} leaves mask at -1.
        var ctor = constructorRef
        if (ctor == null) {
            ctor = PayRequest::class.java.getDeclaredConstructor(
                Order::class.java,
                String::class.java,
                String::class.java,
                PaymentParamsRequest::class.java,
                Int::class.javaPrimitiveType,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        val args = arrayOfNulls<Any?>(6)
        args[0] = order
        args[1] = paymentMethod
            ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "paymentMethod", "paymentMethod", reader
            )
        args[2] = paymentOption
            ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "paymentOption", "paymentOption", reader
            )
        args[3] = paymentParams
        // The mask and a null marker fill the two trailing parameters that the default-argument
        // constructor adds.
        args[4] = mask
        args[5] = null
        return ctor!!.newInstance(*args)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: PayRequest?) {
        // Throws rather than writing JSON null; callers that need null support wrap the adapter
        // with nullSafe().
        val v = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in declaration order, and a null order or paymentParams is passed to
        // its adapter as null.
        writer.name("order"); nullableOrderAdapter.toJson(writer, v.order)
        writer.name("paymentMethod"); stringAdapter.toJson(writer, v.paymentMethod)
        writer.name("paymentOption"); stringAdapter.toJson(writer, v.paymentOption)
        writer.name("paymentParams"); nullablePaymentParamsRequestAdapter.toJson(writer, v.paymentParams)
        writer.endObject()
    }
}
