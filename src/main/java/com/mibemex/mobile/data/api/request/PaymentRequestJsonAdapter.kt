/*
 * Reads and writes PaymentRequest as a JSON object through Moshi. fromJson matches keys against
 * options, sends the three required strings through one shared String adapter and paymentParams
 * through its own adapter, and tracks in a bit mask whether paymentParams appeared. When it did,
 * the primary constructor builds the object. When it did not, a reflectively found
 * default-argument constructor, cached in constructorRef, receives the mask and fills
 * paymentParams with its declared default of null. toJson emits the four keys in the same order
 * the class declares them.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.payments.PaymentParamsRequest
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PaymentRequestJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<PaymentRequest>() {

    /**
     * selectName returns the index of a matched name here, 0 through 3, and the when branches
     * below depend on this order.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "itemType", "paymentMethod", "paymentOption", "paymentParams"
    )
    /**
     * This one adapter decodes and encodes all three String fields.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "itemType")
    private val nullablePaymentParamsRequestAdapter =
        moshi.adapter<PaymentParamsRequest?>(PaymentParamsRequest::class.java, emptySet(), "paymentParams")

    @Volatile
    private var constructorRef: Constructor<PaymentRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PaymentRequest)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): PaymentRequest? {
        var itemType: String? = null
        var paymentMethod: String? = null
        var paymentOption: String? = null
        var paymentParams: PaymentParamsRequest? = null
        // Starts with all bits set; reading paymentParams clears bit 3 (8), so -1 becomes -9.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are consumed and dropped, so the loop can
                    // continue to the next key.
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    // A null value for itemType throws immediately. A missing key leaves itemType
                    // null until the checks after the loop.
                    itemType = stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "itemType", "itemType", reader
                        )
                }
                1 -> {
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
                    // Clears the bit even for an explicit null, so {"paymentParams":null} takes
                    // the direct path with null.
                    paymentParams =
                        nullablePaymentParamsRequestAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // paymentParams was present, so no default values are needed
        if (mask == -9) {
            // Required strings are checked in the order itemType, paymentMethod, paymentOption, so
            // the first one missing is the one named in the exception.
            return PaymentRequest(
                itemType = itemType
                    ?: throw com.squareup.moshi.internal.Util.missingProperty(
                        "itemType", "itemType", reader
                    ),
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
        // Only bodies without a paymentParams key get here. For example, mask -1 leaves bit 3 set,
        // so the constructor substitutes null.
        var ctor = constructorRef
        if (ctor == null) {
            ctor = PaymentRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                PaymentParamsRequest::class.java,
                Int::class.javaPrimitiveType,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        // Six slots cover the four properties, the mask and the trailing marker parameter.
        val args = arrayOfNulls<Any?>(6)
        args[0] = itemType
            ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "itemType", "itemType", reader
            )
        args[1] = paymentMethod
            ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "paymentMethod", "paymentMethod", reader
            )
        args[2] = paymentOption
            ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "paymentOption", "paymentOption", reader
            )
        args[3] = paymentParams
        args[4] = mask
        // The marker parameter only distinguishes this constructor's signature and is passed as
        // null.
        args[5] = null
        return ctor!!.newInstance(*args)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: PaymentRequest?) {
        // A null PaymentRequest throws instead of producing JSON null; use nullSafe() on the
        // adapter to allow it.
        val v = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("itemType"); stringAdapter.toJson(writer, v.itemType)
        writer.name("paymentMethod"); stringAdapter.toJson(writer, v.paymentMethod)
        writer.name("paymentOption"); stringAdapter.toJson(writer, v.paymentOption)
        // A null paymentParams is passed to its adapter as null rather than being left out here.
        writer.name("paymentParams"); nullablePaymentParamsRequestAdapter.toJson(writer, v.paymentParams)
        writer.endObject()
    }
}
