/*
 * Converts RegisteredPaymentMethod to and from JSON with Moshi, delegating each value to an
 * adapter fetched once from the Moshi instance at construction. fromJson matches keys against a
 * fixed option list and records in a bit mask which properties appeared. When all seven appeared,
 * it calls the constructor directly. Otherwise it calls the Kotlin default-arguments constructor,
 * found by reflection, so that absent properties get their declared defaults. toJson emits every
 * property's key in a fixed order and hands each value to its adapter.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisteredPaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<RegisteredPaymentMethod>() {
    /**
     * selectName returns indexes 0 to 6 following this list and -1 for any other key, and the when
     * branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "paymentMethod", "details", "isItemToRegisterCard", "available", "imageUrl",
            "mobileImageUrl")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paymentMethod")

    /**
     * The primitive Boolean adapter serves the non-null isItemToRegisterCard property, and a JSON
     * null for that key makes fromJson throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isItemToRegisterCard")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

    @Volatile
    private var constructorRef: Constructor<RegisteredPaymentMethod>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RegisteredPaymentMethod").append(')') }

    override fun fromJson(reader: JsonReader): RegisteredPaymentMethod {
        var id: Long? = null
        var paymentMethod: String? = null
        var details: String? = null
        // This is declared nullable so it can be passed as-is to the reflective constructor. The
        // false here matters only for the direct-constructor path, which needs the key to be
        // present anyway.
        var isItemToRegisterCard: Boolean? = false
        var available: Boolean? = null
        var imageUrl: String? = null
        var mobileImageUrl: String? = null
        // Each bit starts at 1 and is cleared when its property is read, from bit 0 for id up to
        // bit 6 for mobileImageUrl.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    // This clears bit 0. For example, reading only id and details leaves
                    // 0xffffffff with bits 0 and 2 cleared, which is 0xfffffffa.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    paymentMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    details = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // A JSON null here is rejected with an exception rather than replaced by the
                    // default false.
                    isItemToRegisterCard = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isItemToRegisterCard", "isItemToRegisterCard",
                            reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    available = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    mobileImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // An unknown key is skipped together with its value so that later keys are
                    // still read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was present, so the
        // ordinary constructor needs no defaults.
        if (mask0 == 0xffffff80.toInt()) {
            return RegisteredPaymentMethod(id, paymentMethod, details, isItemToRegisterCard!!,
                    available, imageUrl, mobileImageUrl)
        } else {
            // The synthetic constructor takes the seven properties, then the mask whose set bits
            // select declared defaults, then a marker argument. It is looked up once and stored in
            // constructorRef.
            val localConstructor: Constructor<RegisteredPaymentMethod> =
                    this.constructorRef ?: RegisteredPaymentMethod::class.java.getDeclaredConstructor(
                            Long::class.javaObjectType, String::class.java, String::class.java,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, JSON containing only id gives mask0 0xfffffffe, so every property
            // except id takes its declared default, including isItemToRegisterCard = false.
            return localConstructor.newInstance(id, paymentMethod, details, isItemToRegisterCard,
                    available, imageUrl, mobileImageUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, `value_`: RegisteredPaymentMethod?) {
        // Null input is refused; callers that need nulls wrap this adapter with nullSafe.
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, `value_`.id)
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, `value_`.paymentMethod)
        writer.name("details")
        nullableStringAdapter.toJson(writer, `value_`.details)
        writer.name("isItemToRegisterCard")
        booleanAdapter.toJson(writer, `value_`.isItemToRegisterCard)
        writer.name("available")
        nullableBooleanAdapter.toJson(writer, `value_`.available)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, `value_`.imageUrl)
        writer.name("mobileImageUrl")
        nullableStringAdapter.toJson(writer, `value_`.mobileImageUrl)
        writer.endObject()
    }
}
