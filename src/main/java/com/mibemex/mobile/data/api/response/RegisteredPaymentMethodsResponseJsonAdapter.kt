/*
 * Reads and writes RegisteredPaymentMethodsResponse as a JSON object with the keys "order",
 * "availablePayments" and "status", passing each value to a nullable adapter from Moshi. While
 * reading, fromJson clears one bit of a mask for each key it meets. If all three keys appeared, it
 * calls the primary constructor. Otherwise it calls a reflective constructor that also takes the
 * mask, so absent properties get their declared defaults. That constructor is looked up once and
 * cached in a volatile field that later calls reuse.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import com.mibemex.mobile.data.api.model.available_payment_methods.Order
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RegisteredPaymentMethodsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisteredPaymentMethodsResponse>() {

    override fun toString(): String = "GeneratedJsonAdapter(RegisteredPaymentMethodsResponse)"

    /**
     * Indices 0, 1 and 2 here must match the when branches in fromJson and the bit each branch
     * clears (1, 2, 4).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "order",
            "availablePayments",
            "status"
        )

    private val nullableOrderAdapter: JsonAdapter<Order?> =
        moshi.adapter(
            Order::class.java,
            emptySet(),
            "order"
        )

    private val nullableListOfAvailablePaymentAdapter: JsonAdapter<List<AvailablePayment>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AvailablePayment::class.java
            ),
            emptySet(),
            "availablePayments"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status"
        )

    /**
     * Volatile so a constructor cached by one thread is visible to others. If two threads race,
     * both look up the same constructor and store an equal value.
     */
    @Volatile
    private var constructorRef:
            Constructor<RegisteredPaymentMethodsResponse>? = null

    override fun fromJson(reader: JsonReader): RegisteredPaymentMethodsResponse {
        var order: Order? = null
        var availablePayments: List<AvailablePayment>? = null
        var status: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    order = nullableOrderAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and bypasses the default.
                    mask = mask and 1.inv()
                }

                1 -> {
                    availablePayments =
                        nullableListOfAvailablePaymentAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF8 is -1 with the three low bits cleared, meaning all three keys were seen. If
        // only "order" appeared, the mask is 0xFFFFFFFE, so the else branch runs.
        return if (mask == 0xFFFFFFF8.toInt()) {

            RegisteredPaymentMethodsResponse(
                order = order,
                availablePayments = availablePayments,
                status = status
            )

        } else {

            // Missing properties fall back to their defaults via the synthetic constructor.
            val localConstructor =
                constructorRef
                    ?: RegisteredPaymentMethodsResponse::class.java
                        .getDeclaredConstructor(
                            Order::class.java,
                            List::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                        .also {
                            constructorRef = it
                        }

            // The mask's still-set low bits tell the constructor which parameters to replace with
            // defaults. The final null fills the marker parameter.
            localConstructor.newInstance(
                order,
                availablePayments,
                status,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RegisteredPaymentMethodsResponse?
    ) {

        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("order")
        nullableOrderAdapter.toJson(writer, value.order)

        writer.name("availablePayments")
        nullableListOfAvailablePaymentAdapter.toJson(
            writer,
            value.availablePayments
        )

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.endObject()
    }
}
