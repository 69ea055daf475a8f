/*
 * Converts Order to and from a JSON object with Moshi, handing the pass, products and refId fields
 * to three delegate adapters created once in the constructor. fromJson accepts the keys in any
 * order and collects them into locals. It builds the Order after endObject. toJson emits the three
 * keys in a fixed order and throws on a null Order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderJsonAdapter(moshi: Moshi) : JsonAdapter<Order>() {
    /**
     * The indices 0, 1 and 2 of these names are the branch labels in fromJson, so the two must be
     * kept in the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pass", "products", "refId")
    private val nullableAvailablePaymentMethodsPassAdapter:
            JsonAdapter<AvailablePaymentMethodsPass?> =
        moshi.adapter(AvailablePaymentMethodsPass::class.java, emptySet(), "pass")
    private val nullableListOfAvailablePaymentMethodsProductAdapter:
            JsonAdapter<List<AvailablePaymentMethodsProduct>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AvailablePaymentMethodsProduct::class.java), emptySet(), "products")
    /**
     * javaObjectType selects the boxed java.lang.Long, so a JSON null can become a null refId
     * instead of needing a primitive long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "refId")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Order").append(')')
    }

    override fun fromJson(reader: JsonReader): Order {
        var pass: AvailablePaymentMethodsPass? = null
        var products: List<AvailablePaymentMethodsProduct>? = null
        var refId: Long? = null
        reader.beginObject()
        // A repeated key keeps its last value, since each branch overwrites its variable.
        while (reader.hasNext()) {
            // Unrecognised keys map to -1, and their name and value are both consumed so that the
            // loop stays aligned.
            when (reader.selectName(options)) {
                0 -> pass = nullableAvailablePaymentMethodsPassAdapter.fromJson(reader)
                1 ->
                    products = nullableListOfAvailablePaymentMethodsProductAdapter.fromJson(reader)
                2 -> refId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Пропуштања имена и вредност непознатог поља
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input leave the matching field null.
        return Order(
            pass = pass,
            products = products,
            refId = refId
        )
    }

    override fun toJson(writer: JsonWriter, value_: Order?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written on every call, whatever their values.
        writer.beginObject()
        writer.name("pass")
        nullableAvailablePaymentMethodsPassAdapter.toJson(writer, value_.pass)
        writer.name("products")
        nullableListOfAvailablePaymentMethodsProductAdapter.toJson(writer, value_.products)
        writer.name("refId")
        nullableLongAdapter.toJson(writer, value_.refId)
        writer.endObject()
    }
}
