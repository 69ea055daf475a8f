/*
 * Converts DebtInfoResponseDto to and from JSON with Moshi, delegating the list and string values
 * to adapters fetched from the Moshi instance. fromJson records which keys appeared in a bit mask.
 * When both keys appear it uses the plain constructor; otherwise it uses a reflective Kotlin
 * default-argument constructor that is looked up once and then cached.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePayment
import java.lang.reflect.Constructor

class DebtInfoResponseDtoJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<DebtInfoResponseDto>() {
    /**
     * selectName returns the index of a key in this list, 0 for availablePayments and 1 for
     * status, or -1 for any other key.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("availablePayments", "status")

    private val nullableListOfAvailablePaymentAdapter: com.squareup.moshi.JsonAdapter<List<AvailablePayment>?> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, AvailablePayment::class.java), kotlin.collections.emptySet(), "availablePayments")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "status")

    /**
     * Volatile so that a constructor cached on one thread is seen by other threads; two threads
     * may still each look it up before one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<DebtInfoResponseDto>? = null

    /**
     * The capacity 41 is the exact length of the result: 21 for the prefix, 19 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DebtInfoResponseDto").append(')')
    }

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader):
            DebtInfoResponseDto {
        var availablePayments: List<AvailablePayment>? = null
        var status: String? = null
        // A cleared bit means that property was present. -1 starts with all bits set, so both keys
        // present gives 0xFFFFFFFC, while only status present gives 0xFFFFFFFD.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    availablePayments = this.nullableListOfAvailablePaymentAdapter.fromJson(reader)
                    _mask0 = _mask0 and 1.inv()
                }
                1 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (_mask0 == 0xFFFFFFFC.toInt()) {
            // Every property was read, so the primary constructor can be used
            return DebtInfoResponseDto(
                availablePayments,
                status
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DebtInfoResponseDto> = this.constructorRef ?:
            DebtInfoResponseDto::class.java.getDeclaredConstructor(List::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the default-argument constructor which parameters to fill with their
            // defaults, here bit 0 when availablePayments was absent; the trailing null fills the
            // marker parameter.
            @Suppress("BooleanLiteralArgument")
            return localConstructor.newInstance(
                availablePayments,
                status,
                _mask0,
                null
            )
        }
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: DebtInfoResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availablePayments")
        this.nullableListOfAvailablePaymentAdapter.toJson(writer, value_.availablePayments)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
