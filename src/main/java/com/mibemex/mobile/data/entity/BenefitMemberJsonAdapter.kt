/*
 * Converts BenefitMember objects to and from JSON objects through Moshi. fromJson matches each key
 * against a fixed options table and hands the value to one of six per-type adapters built once in
 * the constructor. It also records in a bitmask which of the five optional keys appeared. The
 * object is then built through the primary constructor, or through Kotlin's default-argument
 * constructor (found by reflection and cached) when any optional key was absent. toJson writes all
 * thirteen properties in the same order as the table.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BenefitMemberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BenefitMember>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this order. Inserting or reordering a name means renumbering those branches and,
     * for the optional fields, their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "benefitPartnerId",
        "name",
        "surname",
        "email",
        "phone",
        "originClubId",
        "gymRulesAndRegulationAgreement",
        "personalDataProcessingAgreement",
        "marketingAgreement",
        "tradeAgreement",
        "cardNumber",
        "sodexoAgreement",
        "pzuSportCardNumber"
    )

    /**
     * Each adapter is shared by every property of its type, and the property name passed here only
     * labels errors. Long::class.java is the primitive type, and fromJson pairs the required
     * fields with explicit null checks.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "benefitPartnerId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "gymRulesAndRegulationAgreement")

    /**
     * javaObjectType gives the boxed type, whose adapter accepts JSON null as the optional
     * properties need.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "marketingAgreement")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "cardNumber")

    /**
     * This is the same String type as stringAdapter, and only the declared nullability differs:
     * fromJson does no null check on values read through it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pzuSportCardNumber")

    @Volatile
    private var constructorRef: Constructor<BenefitMember>? = null

    /**
     * Returns fixed text naming the adapter and reads no state.
     */
    override fun toString(): String =
        StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("BenefitMember")
            .append(')')
            .toString()

    /**
     * Reads one JSON object. A required property throws as soon as a JSON null is read for it, and
     * throws missingProperty after endObject if it never appeared. Optional properties may be
     * absent or null. A repeated key overwrites the earlier value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): BenefitMember {
        reader.beginObject()

        // All 32 bits start set, and each optional key clears its own bit, 8 through 12. The bit
        // matches that property's index among the constructor parameters (marketingAgreement is
        // the ninth, index 8). A key present with JSON null still clears its bit, so null is
        // passed rather than the default.
        var mask = -1
        var benefitPartnerId: Long? = null
        var name: String? = null
        var surname: String? = null
        var email: String? = null
        var phone: String? = null
        var originClubId: Long? = null
        var gymRulesAndRegulationAgreement: Boolean? = null
        var personalDataProcessingAgreement: Boolean? = null
        var marketingAgreement: Boolean? = null
        var tradeAgreement: Boolean? = null
        var cardNumber: Long? = null
        var sodexoAgreement: Boolean? = null
        var pzuSportCardNumber: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for names not in options without consuming the name,
                    // so both the name and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    benefitPartnerId = longAdapter.fromJson(reader)
                    // A JSON null for a required property fails here with the property name and
                    // reader path, instead of being reported later as missing.
                    if (benefitPartnerId == null) {
                        throw Util.unexpectedNull("benefitPartnerId", "benefitPartnerId", reader)
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                2 -> {
                    surname = stringAdapter.fromJson(reader)
                    if (surname == null) {
                        throw Util.unexpectedNull("surname", "surname", reader)
                    }
                }

                3 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }

                4 -> {
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone", "phone", reader)
                    }
                }

                5 -> {
                    originClubId = longAdapter.fromJson(reader)
                    if (originClubId == null) {
                        throw Util.unexpectedNull("originClubId", "originClubId", reader)
                    }
                }

                6 -> {
                    gymRulesAndRegulationAgreement = booleanAdapter.fromJson(reader)
                    if (gymRulesAndRegulationAgreement == null) {
                        throw Util.unexpectedNull(
                            "gymRulesAndRegulationAgreement",
                            "gymRulesAndRegulationAgreement",
                            reader
                        )
                    }
                }

                7 -> {
                    personalDataProcessingAgreement = booleanAdapter.fromJson(reader)
                    if (personalDataProcessingAgreement == null) {
                        throw Util.unexpectedNull(
                            "personalDataProcessingAgreement",
                            "personalDataProcessingAgreement",
                            reader
                        )
                    }
                }

                8 -> {
                    marketingAgreement = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 8 (0x100), and the next four branches clear bits 9 to 12 in the
                    // same way.
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    tradeAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    cardNumber = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    sodexoAgreement = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    pzuSportCardNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
            }
        }

        reader.endObject()

        // 0xFFFFE0FF is -1 with bits 8 to 12 cleared, which is reached only when all five optional
        // keys appeared, so no reflection is needed. Example: if cardNumber and sodexoAgreement
        // are absent, bits 10 and 11 stay set, the mask is 0xFFFFECFF and the else branch runs.
        return if (mask.toInt() == 0xFFFFE0FF.toInt()) {
            // These elvis throws report a required key that never appeared.
            BenefitMember(
                benefitPartnerId = benefitPartnerId ?: throw Util.missingProperty(
                    "benefitPartnerId",
                    "benefitPartnerId",
                    reader
                ),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                originClubId = originClubId ?: throw Util.missingProperty(
                    "originClubId",
                    "originClubId",
                    reader
                ),
                gymRulesAndRegulationAgreement = gymRulesAndRegulationAgreement ?: throw Util.missingProperty(
                    "gymRulesAndRegulationAgreement",
                    "gymRulesAndRegulationAgreement",
                    reader
                ),
                personalDataProcessingAgreement = personalDataProcessingAgreement ?: throw Util.missingProperty(
                    "personalDataProcessingAgreement",
                    "personalDataProcessingAgreement",
                    reader
                ),
                marketingAgreement = marketingAgreement,
                tradeAgreement = tradeAgreement,
                cardNumber = cardNumber,
                sodexoAgreement = sodexoAgreement,
                pzuSportCardNumber = pzuSportCardNumber
            )
        } else {
            // Parameter types must match BenefitMember's constructor exactly: primitives for
            // required Long and Boolean, boxed types for optional ones, then the Int mask and the
            // marker type added for default arguments. Changing the data class's parameters means
            // changing this list.
            val localConstructor = constructorRef ?: BenefitMember::class.java
                .getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Long::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }

            // Set bits in mask let the constructor apply BenefitMember's defaults for the optional
            // parameters whose keys were absent. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                benefitPartnerId ?: throw Util.missingProperty(
                    "benefitPartnerId",
                    "benefitPartnerId",
                    reader
                ),
                name ?: throw Util.missingProperty("name", "name", reader),
                surname ?: throw Util.missingProperty("surname", "surname", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                originClubId ?: throw Util.missingProperty(
                    "originClubId",
                    "originClubId",
                    reader
                ),
                gymRulesAndRegulationAgreement ?: throw Util.missingProperty(
                    "gymRulesAndRegulationAgreement",
                    "gymRulesAndRegulationAgreement",
                    reader
                ),
                personalDataProcessingAgreement ?: throw Util.missingProperty(
                    "personalDataProcessingAgreement",
                    "personalDataProcessingAgreement",
                    reader
                ),
                marketingAgreement,
                tradeAgreement,
                cardNumber,
                sodexoAgreement,
                pzuSportCardNumber,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property, required or optional, under the same names fromJson reads. A null
     * BenefitMember is rejected, so callers that need null support wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BenefitMember?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("benefitPartnerId")
        longAdapter.toJson(writer, value_.benefitPartnerId)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)

        writer.name("email")
        stringAdapter.toJson(writer, value_.email)

        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)

        writer.name("originClubId")
        longAdapter.toJson(writer, value_.originClubId)

        writer.name("gymRulesAndRegulationAgreement")
        booleanAdapter.toJson(writer, value_.gymRulesAndRegulationAgreement)

        writer.name("personalDataProcessingAgreement")
        booleanAdapter.toJson(writer, value_.personalDataProcessingAgreement)

        // Optional values may be null, and whether a null name and value pair is emitted depends
        // on the writer's serializeNulls setting.
        writer.name("marketingAgreement")
        nullableBooleanAdapter.toJson(writer, value_.marketingAgreement)

        writer.name("tradeAgreement")
        nullableBooleanAdapter.toJson(writer, value_.tradeAgreement)

        writer.name("cardNumber")
        nullableLongAdapter.toJson(writer, value_.cardNumber)

        writer.name("sodexoAgreement")
        nullableBooleanAdapter.toJson(writer, value_.sodexoAgreement)

        writer.name("pzuSportCardNumber")
        nullableStringAdapter.toJson(writer, value_.pzuSportCardNumber)

        writer.endObject()
    }
}
