/*
 * Converts RequiredAgreements to and from a JSON object with six boolean-or-null properties.
 * fromJson matches each name to an index in options and reads every value through one shared
 * nullable Boolean adapter. It records in mask0 which of the two defaulted properties appeared,
 * then builds the result with either the primary constructor or the reflective defaults
 * constructor cached in constructorRef. toJson always writes all six names in a fixed order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequiredAgreementsJsonAdapter(moshi: Moshi) : JsonAdapter<RequiredAgreements>() {
    /**
     * selectName returns the position of the matched name in this list, so the indices in the when
     * branches of fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cyclicPaymentAgreement", "personalTrainingMedicalAgreement",
            "personalTrainingRegulation", "medicalProductAgreement", "gymRulesAgreement",
            "serviceStartAgreement")

    /**
     * One adapter serves all six properties because they share the boxed Boolean type, which lets
     * JSON null come through as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "cyclicPaymentAgreement")

    /**
     * Both threads in a race would look up the same constructor, so losing a write to this cache
     * costs only a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RequiredAgreements>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"RequiredAgreements"})"

    override fun fromJson(reader: JsonReader): RequiredAgreements {
        var cyclicPaymentAgreement: Boolean? = null
        var personalTrainingMedicalAgreement: Boolean? = null
        var personalTrainingRegulation: Boolean? = null
        var medicalProductAgreement: Boolean? = null
        var gymRulesAgreement: Boolean? = null
        var serviceStartAgreement: Boolean? = null
        // Every bit starts set, meaning "use the default". Bit 4 (0x10) stands for
        // gymRulesAgreement and bit 5 (0x20) for serviceStartAgreement, matching their parameter
        // positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name that is not in options gives -1, and that name and its value are skipped
            // rather than failing the read.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The four properties without defaults leave mask0 untouched, so an absent
                    // name and an explicit JSON null both end as null.
                    cyclicPaymentAgreement = nullableBooleanAdapter.fromJson(reader)
                }
                1 -> {
                    personalTrainingMedicalAgreement = nullableBooleanAdapter.fromJson(reader)
                }
                2 -> {
                    personalTrainingRegulation = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    medicalProductAgreement = nullableBooleanAdapter.fromJson(reader)
                }
                4 -> {
                    gymRulesAgreement = nullableBooleanAdapter.fromJson(reader)
                    // Clearing the bit records that the property was present, so its read value is
                    // used instead of the default.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    serviceStartAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be used.
        if (mask0 == -49) {
            return RequiredAgreements(
                    cyclicPaymentAgreement = cyclicPaymentAgreement,
                    personalTrainingMedicalAgreement = personalTrainingMedicalAgreement,
                    personalTrainingRegulation = personalTrainingRegulation,
                    medicalProductAgreement = medicalProductAgreement,
                    gymRulesAgreement = gymRulesAgreement,
                    serviceStartAgreement = serviceStartAgreement
            )
        } else {
            // The parameter list is the six boxed Booleans, then the int mask, then the marker
            // type, which selects the defaults constructor Kotlin generates. The lookup runs once
            // and is then cached.
            val localConstructor: Constructor<RequiredAgreements> = this.constructorRef ?:
            RequiredAgreements::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Bits still set in mask0 make the constructor substitute the declared default of null
            // for those properties. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    cyclicPaymentAgreement,
                    personalTrainingMedicalAgreement,
                    personalTrainingRegulation,
                    medicalProductAgreement,
                    gymRulesAgreement,
                    serviceStartAgreement,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null. Callers that need null support wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RequiredAgreements?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cyclicPaymentAgreement")
        nullableBooleanAdapter.toJson(writer, value_.cyclicPaymentAgreement)
        writer.name("personalTrainingMedicalAgreement")
        nullableBooleanAdapter.toJson(writer, value_.personalTrainingMedicalAgreement)
        writer.name("personalTrainingRegulation")
        nullableBooleanAdapter.toJson(writer, value_.personalTrainingRegulation)
        writer.name("medicalProductAgreement")
        nullableBooleanAdapter.toJson(writer, value_.medicalProductAgreement)
        writer.name("gymRulesAgreement")
        nullableBooleanAdapter.toJson(writer, value_.gymRulesAgreement)
        writer.name("serviceStartAgreement")
        nullableBooleanAdapter.toJson(writer, value_.serviceStartAgreement)
        writer.endObject()
    }
}
