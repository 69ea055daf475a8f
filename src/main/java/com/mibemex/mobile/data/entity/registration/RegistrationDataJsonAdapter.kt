/*
 * Converts RegistrationData to and from JSON objects with nine keys, using Moshi's string, boolean
 * and long adapters for the values. Reading matches keys against a prebuilt option table and
 * records in a bit mask which keys appeared. It then calls either the plain constructor or a
 * reflectively found constructor that takes the mask, so absent keys fall back to the class's
 * defaults. Writing emits all nine keys in one fixed order.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RegistrationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationData>() {
    /**
     * Each name's position here is the index that selectName returns in fromJson, so reordering
     * this list must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email",
        "gymRulesAndRegulationAgreement", "marketingAgreement", "mobilePhone", "originClubId",
        "personalDataProcessingAgreement", "tradeAgreement", "name", "surname")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "email")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "gymRulesAndRegulationAgreement")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "originClubId")

    @Volatile
    private var constructorRef: Constructor<RegistrationData>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("RegistrationData").append(')')
        }

    override fun fromJson(reader: JsonReader): RegistrationData {
        var email: String? = null
        var gymRulesAndRegulationAgreement: Boolean? = null
        var marketingAgreement: Boolean? = null
        var mobilePhone: String? = null
        var originClubId: Long? = null
        var personalDataProcessingAgreement: Boolean? = null
        var tradeAgreement: Boolean? = null
        var name: String? = null
        var surname: String? = null
        // Starts with all 32 bits set, and each key that is read clears its own bit, from bit 0
        // for email to bit 8 for surname. A key given as explicit null still clears its bit, so
        // null reaches the constructor instead of the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier for it, and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    gymRulesAndRegulationAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    marketingAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    mobilePhone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    originClubId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    personalDataProcessingAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    tradeAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    surname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                -1 -> {
                    // An unknown key yields -1, and both its name and its value are consumed so
                    // the reader stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all nine keys were read, only the top 23 bits remain set, which equals 0xfffffe00,
        // and the ordinary constructor runs. Example: JSON without originClubId leaves bit 4 set,
        // giving 0xfffffe10, so the else branch runs.
        return if (mask == 0xfffffe00.toInt()) {
            RegistrationData(
                email = email,
                gymRulesAndRegulationAgreement = gymRulesAndRegulationAgreement,
                marketingAgreement = marketingAgreement,
                mobilePhone = mobilePhone,
                originClubId = originClubId,
                personalDataProcessingAgreement = personalDataProcessingAgreement,
                tradeAgreement = tradeAgreement,
                name = name,
                surname = surname
            )
        } else {
            // Finds Kotlin's default-argument constructor, which takes the nine values plus an Int
            // mask and a marker parameter; each set bit in the mask tells it to use that
            // parameter's default.
            val localConstructorRef = this.constructorRef ?: RegistrationData::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Values passed for parameters whose bits are still set are ignored in favour of
            // defaults, and the trailing null fills the marker parameter.
            localConstructorRef.newInstance(email, gymRulesAndRegulationAgreement, marketingAgreement,
                mobilePhone, originClubId, personalDataProcessingAgreement, tradeAgreement, name,
                surname, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationData?) {
        // Only non-null values are accepted here; wrapping the adapter with nullSafe handles
        // nullable values before this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and each null value is passed to
        // the writer through its value adapter.
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("gymRulesAndRegulationAgreement")
        nullableBooleanAdapter.toJson(writer, value_.gymRulesAndRegulationAgreement)
        writer.name("marketingAgreement")
        nullableBooleanAdapter.toJson(writer, value_.marketingAgreement)
        writer.name("mobilePhone")
        nullableStringAdapter.toJson(writer, value_.mobilePhone)
        writer.name("originClubId")
        nullableLongAdapter.toJson(writer, value_.originClubId)
        writer.name("personalDataProcessingAgreement")
        nullableBooleanAdapter.toJson(writer, value_.personalDataProcessingAgreement)
        writer.name("tradeAgreement")
        nullableBooleanAdapter.toJson(writer, value_.tradeAgreement)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("surname")
        nullableStringAdapter.toJson(writer, value_.surname)
        writer.endObject()
    }
}
