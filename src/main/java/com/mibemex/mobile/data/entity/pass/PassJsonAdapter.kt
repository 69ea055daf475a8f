/*
 * Reads and writes Pass objects as JSON objects through Moshi, using one delegate adapter per
 * value type that is resolved when this adapter is built. fromJson matches each key against
 * options, decodes its value with the matching delegate and clears that key's bit in mask0. When
 * all 32 constructor keys were seen it calls Pass's primary constructor. Otherwise it calls the
 * cached Kotlin default-argument constructor, so absent keys take Pass's defaults. productPhoto is
 * not a constructor argument; it is assigned after construction, and only when its key appeared.
 * toJson writes the same keys in the same order, with productPhoto last.
 */
package com.mibemex.mobile.data.entity.pass

import com.mibemex.mobile.data.api.model.PassAction
import com.mibemex.mobile.data.entity.DiscountDefinition
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegates are looked up from moshi in the property initializers below, once per adapter
 * instance, so lookup errors surface when this adapter is created rather than on the first parse.
 */
class PassJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Pass>() {
    /**
     * The position of each name is the index selectName returns, and fromJson uses that index both
     * as its when branch and as the mask0 bit it clears (index n clears 1 shl n). Reordering or
     * inserting names without changing both breaks that mapping. The first 32 names follow the
     * constructor parameter order used below; productPhoto at index 32 has no mask0 bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
        "type",
        "clubNames",
        "monthlyFeePrice",
        "priceDuringFreeze",
        "monthlyFee",
        "entryFeePrice",
        "discountMonthlyFeePrice",
        "discountEntryFeePrice",
        "monthlyFinalPrice",
        "entryFinalPrice",
        "priority",
        "accessInFirstCycle",
        "maxDaysFromPurchaseDate",
        "promoBadge",
        "indefinite",
        "startDate",
        "resignationDate",
        "specialOffer",
        "iconResId",
        "discountDefinition",
        "passTitles",
        "passStatus",
        "paymentMethod",
        "paymentStatus",
        "startExpirationDay",
        "endExpirationDay",
        "actions",
        "contract",
        "debtAmount",
        "productPhoto",
    )

    /**
     * The last argument to moshi.adapter is a field name that Moshi uses in error messages. Each
     * delegate is shared by every key of its type, so that name is only the first key that uses
     * it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Serves every String key, including description, type, promoBadge, the date and expiration
     * fields and productPhoto, despite being labelled name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "clubNames"
        )

    /**
     * javaObjectType asks for the boxed Double, so a JSON null decodes to null instead of failing
     * as the primitive adapter would; the Int and Boolean delegates below follow the same rule.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "monthlyFeePrice")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "priority")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "indefinite")

    private val nullableDiscountDefinitionAdapter: JsonAdapter<DiscountDefinition?> =
        moshi.adapter(DiscountDefinition::class.java, emptySet(), "discountDefinition")

    private val nullableListOfPassTitleAdapter: JsonAdapter<List<PassTitle>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PassTitle::class.java
            ), emptySet(), "passTitles"
        )

    /**
     * Non-null type; fromJson turns a JSON null from this delegate into an unexpectedNull error.
     */
    private val passStatusAdapter: JsonAdapter<PassStatus> =
        moshi.adapter(PassStatus::class.java, emptySet(), "passStatus")

    private val paymentMethodTypeAdapter: JsonAdapter<PaymentMethodType> =
        moshi.adapter(PaymentMethodType::class.java, emptySet(), "paymentMethod")

    private val nullablePassPaymentStatusAdapter: JsonAdapter<Pass.PassPaymentStatus?> =
        moshi.adapter(Pass.PassPaymentStatus::class.java, emptySet(), "paymentStatus")

    private val nullablePassActionAdapter: JsonAdapter<PassAction?> =
        moshi.adapter(PassAction::class.java, emptySet(), "actions")

    @Volatile
    private var constructorRef: Constructor<Pass>? = null

    /**
     * The result is GeneratedJsonAdapter(Pass). 26 is exactly the length of that text and only
     * presizes the builder.
     */
    override fun toString(): String {
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Pass").append(')')
        }
    }

    /**
     * Expects the reader to be at the start of an object and consumes the object to its end. For
     * example, an object holding only id, passStatus and paymentMethod clears bits 0, 24 and 25.
     * mask0 then stays nonzero, and the default-argument constructor fills the other 29 parameters
     * from Pass's defaults.
     */
    override fun fromJson(reader: JsonReader): Pass? {
        // Starts at 0L rather than null because the reflective call passes it into a primitive
        // long slot, where null could not be unboxed. When the id key is absent, bit 0 stays set
        // and Pass's default replaces this 0.
        var id: Long? = 0L
        reader.beginObject()
        // Starts with all 32 bits set, one per constructor parameter, and each bit is cleared when
        // its key is read. A bit still set at the end tells the default-argument constructor to
        // use Pass's default for that parameter.
        var mask0 = -1
        var mask1 = 0 // set when productPhoto was read
        var productPhoto: String? = null
        var name: String? = null
        var description: String? = null
        var type: String? = null
        var clubNames: List<String>? = null
        var monthlyFeePrice: Double? = null
        var priceDuringFreeze: Double? = null
        var monthlyFee: Double? = null
        var entryFeePrice: Double? = null
        var discountMonthlyFeePrice: Double? = null
        var discountEntryFeePrice: Double? = null
        var monthlyFinalPrice: Double? = null
        var entryFinalPrice: Double? = null
        var priority: Int? = null
        var accessInFirstCycle: Int? = null
        var maxDaysFromPurchaseDate: Int? = null
        var promoBadge: String? = null
        var indefinite: Boolean? = null
        var startDate: String? = null
        var resignationDate: String? = null
        var specialOffer: Boolean? = null
        var iconResId: Int? = null
        var discountDefinition: DiscountDefinition? = null
        var passTitles: List<PassTitle>? = null
        var passStatus: PassStatus? = null
        var paymentMethod: PaymentMethodType? = null
        var paymentStatus: Pass.PassPaymentStatus? = null
        var startExpirationDay: String? = null
        var endExpirationDay: String? = null
        var actions: PassAction? = null
        var contract: Boolean? = null
        var debtAmount: Int? = null
        // Keys may come in any order and may repeat. A repeated key overwrites the earlier value
        // and clears the same bit again.
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both skips are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested content included, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    // id
                    id = longAdapter.fromJson(reader)
                    // A present id with a JSON null fails with an error naming id. An absent id
                    // does not fail; it falls back to Pass's default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                    // This line is reached only after a non-null id, so a cleared bit 0 guarantees
                    // that id is set.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null. An explicit "name":
                    // null therefore yields null, while a missing key leaves bit 1 set and lets
                    // Pass's default apply.
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    // type
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    // clubNames
                    clubNames = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    // monthlyFeePrice
                    monthlyFeePrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    // priceDuringFreeze
                    priceDuringFreeze = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    // monthlyFee
                    monthlyFee = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    // entryFeePrice
                    entryFeePrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    // discountMonthlyFeePrice
                    discountMonthlyFeePrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    // discountEntryFeePrice
                    discountEntryFeePrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    // monthlyFinalPrice
                    monthlyFinalPrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    // entryFinalPrice
                    entryFinalPrice = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    // priority
                    priority = nullableIntAdapter.fromJson(reader)
                    // 8192 is 1 shl 13, matching index 13 in options; each branch's constant is
                    // double the previous one.
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    // accessInFirstCycle
                    accessInFirstCycle = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    // maxDaysFromPurchaseDate
                    maxDaysFromPurchaseDate = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    // promoBadge
                    promoBadge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    // indefinite
                    indefinite = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }

                18 -> {
                    // startDate
                    startDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }

                19 -> {
                    // resignationDate
                    resignationDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }

                20 -> {
                    // specialOffer
                    specialOffer = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }

                21 -> {
                    // iconResId
                    iconResId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }

                22 -> {
                    // discountDefinition
                    discountDefinition = nullableDiscountDefinitionAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }

                23 -> {
                    // passTitles
                    passTitles = nullableListOfPassTitleAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }

                // A JSON null throws before bit 24 is cleared, so a cleared bit 24 implies a
                // non-null status.
                24 -> {
                    // passStatus
                    passStatus = passStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "passStatus",
                        "passStatus",
                        reader
                    )

                    mask0 = mask0 and 16777216.inv()
                }

                // Follows the same rule as passStatus: bit 25 is cleared only for a non-null
                // value.
                25 -> {
                    // paymentMethod
                    paymentMethod = paymentMethodTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)

                    mask0 = mask0 and 33554432.inv()
                }

                26 -> {
                    // paymentStatus
                    paymentStatus = nullablePassPaymentStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 67108864.inv()
                }

                27 -> {
                    // startExpirationDay
                    startExpirationDay = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 134217728.inv()
                }

                28 -> {
                    // endExpirationDay
                    endExpirationDay = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 268435456.inv()
                }

                29 -> {
                    // actions
                    actions = nullablePassActionAdapter.fromJson(reader)
                    mask0 = mask0 and 536870912.inv()
                }

                30 -> {
                    // contract
                    contract = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1073741824.inv()
                }

                31 -> {
                    // debtAmount
                    debtAmount = nullableIntAdapter.fromJson(reader)
                    // 2147483647 has every bit set except bit 31, so this clears the sign bit.
                    // Once all 32 constructor keys are read, mask0 goes from -1 to exactly 0.
                    mask0 = mask0 and 2147483647
                }
                32 -> {
                    // productPhoto
                    productPhoto = nullableStringAdapter.fromJson(reader)
                    // Only records that the key was present. An explicit null here still replaces
                    // productPhoto with null after construction.
                    mask1 = 1
                }

            }
        }
        // Consumes the closing brace, so an enclosing reader continues after this object.
        reader.endObject()
        // Zero means every constructor key was read, so the primary constructor needs no defaults.
        return if (mask0 == 0) {
            // All parameters present
            val idLong = id!!
            val passStatusNonNull = passStatus!!
            val paymentMethodNonNull = paymentMethod!!
            Pass(
                idLong,
                name,
                description,
                type,
                clubNames,
                monthlyFeePrice,
                priceDuringFreeze,
                monthlyFee,
                entryFeePrice,
                discountMonthlyFeePrice,
                discountEntryFeePrice,
                monthlyFinalPrice,
                entryFinalPrice,
                priority,
                accessInFirstCycle,
                maxDaysFromPurchaseDate,
                promoBadge,
                indefinite,
                startDate,
                resignationDate,
                specialOffer,
                iconResId,
                discountDefinition,
                passTitles,
                passStatusNonNull,
                paymentMethodNonNull,
                paymentStatus,
                startExpirationDay,
                endExpirationDay,
                actions,
                contract,
                debtAmount
            ).apply {

                // Assigned only when the key appeared. Otherwise productPhoto keeps whatever value
                // Pass gives it at construction.
                if (mask1 != 0) this.productPhoto = productPhoto
            }
        } else {
            // Finds Kotlin's synthetic default-argument constructor. Its parameters are the Java
            // types of the 32 parameters in Pass's order (id as a primitive long, nullable numbers
            // boxed), then one Int mask, since one mask int covers up to 32 parameters, then the
            // DefaultConstructorMarker class. Any change to Pass's constructor parameters or their
            // order must be mirrored here and in newInstance, or the lookup throws
            // NoSuchMethodException.
            val localConstructor = constructorRef ?: Pass::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                DiscountDefinition::class.java,
                List::class.java,
                PassStatus::class.java,
                PaymentMethodType::class.java,
                Pass.PassPaymentStatus::class.java,
                String::class.java,
                String::class.java,
                PassAction::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .also { this.constructorRef = it }
            // Arguments must follow the lookup order. Absent keys pass null (0L for id) and rely
            // on their set mask bit, and the trailing null fills the DefaultConstructorMarker
            // slot.
            localConstructor.newInstance(
                id, // 0
                name, // 1
                description, // 2
                type, // 3
                clubNames, // 4
                monthlyFeePrice, // 5
                priceDuringFreeze, // 6
                monthlyFee, // 7
                entryFeePrice, // 8
                discountMonthlyFeePrice, // 9
                discountEntryFeePrice, // 10
                monthlyFinalPrice, // 11
                entryFinalPrice, // 12
                priority, // 13
                accessInFirstCycle, // 14
                maxDaysFromPurchaseDate, // 15
                promoBadge, // 16
                indefinite, // 17
                startDate, // 18
                resignationDate, // 19
                specialOffer, // 20
                iconResId, // 21
                discountDefinition, // 22
                passTitles, // 23
                passStatus, // 24
                paymentMethod, // 25
                paymentStatus, // 26
                startExpirationDay, // 27
                endExpirationDay, // 28
                actions, // 29
                contract, // 30
                debtAmount, // 31
                mask0, // mask0
                null // DefaultConstructorMarker
            ).also {

                // Same rule as in the primary-constructor path: productPhoto is overwritten only
                // when its key appeared.
                if (mask1 != 0) it.productPhoto = productPhoto
            }
        }
    }

    /**
     * Writes all 33 keys in options order. When the writer keeps null values, the output reads
     * back through fromJson with mask0 at 0 and productPhoto marked present.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Pass?,
    ) {
        // Rejects null instead of writing a JSON null, so a nullable Pass slot needs this adapter
        // wrapped in nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("clubNames")
        nullableListOfStringAdapter.toJson(writer, value.clubNames)
        writer.name("monthlyFeePrice")
        nullableDoubleAdapter.toJson(writer, value.monthlyFeePrice)
        writer.name("priceDuringFreeze")
        nullableDoubleAdapter.toJson(writer, value.priceDuringFreeze)
        writer.name("monthlyFee")
        nullableDoubleAdapter.toJson(writer, value.monthlyFee)
        writer.name("entryFeePrice")
        nullableDoubleAdapter.toJson(writer, value.entryFeePrice)
        writer.name("discountMonthlyFeePrice")
        nullableDoubleAdapter.toJson(writer, value.discountMonthlyFeePrice)
        writer.name("discountEntryFeePrice")
        nullableDoubleAdapter.toJson(writer, value.discountEntryFeePrice)
        writer.name("monthlyFinalPrice")
        nullableDoubleAdapter.toJson(writer, value.monthlyFinalPrice)
        writer.name("entryFinalPrice")
        nullableDoubleAdapter.toJson(writer, value.entryFinalPrice)
        writer.name("priority")
        nullableIntAdapter.toJson(writer, value.priority)
        writer.name("accessInFirstCycle")
        nullableIntAdapter.toJson(writer, value.accessInFirstCycle)
        writer.name("maxDaysFromPurchaseDate")
        nullableIntAdapter.toJson(writer, value.maxDaysFromPurchaseDate)
        writer.name("promoBadge")
        nullableStringAdapter.toJson(writer, value.promoBadge)
        writer.name("indefinite")
        nullableBooleanAdapter.toJson(writer, value.indefinite)
        writer.name("startDate")
        nullableStringAdapter.toJson(writer, value.startDate)
        writer.name("resignationDate")
        nullableStringAdapter.toJson(writer, value.resignationDate)
        writer.name("specialOffer")
        nullableBooleanAdapter.toJson(writer, value.specialOffer)
        writer.name("iconResId")
        nullableIntAdapter.toJson(writer, value.iconResId)
        writer.name("discountDefinition")
        nullableDiscountDefinitionAdapter.toJson(writer, value.discountDefinition)
        writer.name("passTitles")
        nullableListOfPassTitleAdapter.toJson(writer, value.passTitles)
        writer.name("passStatus")
        passStatusAdapter.toJson(writer, value.passStatus)
        writer.name("paymentMethod")
        paymentMethodTypeAdapter.toJson(writer, value.paymentMethod)
        writer.name("paymentStatus")
        nullablePassPaymentStatusAdapter.toJson(writer, value.paymentStatus)
        writer.name("startExpirationDay")
        nullableStringAdapter.toJson(writer, value.startExpirationDay)
        writer.name("endExpirationDay")
        nullableStringAdapter.toJson(writer, value.endExpirationDay)
        writer.name("actions")
        nullablePassActionAdapter.toJson(writer, value.actions)
        writer.name("contract")
        nullableBooleanAdapter.toJson(writer, value.contract)
        writer.name("debtAmount")
        nullableIntAdapter.toJson(writer, value.debtAmount)

        // productPhoto is written after all constructor properties, matching its position 32 in
        // options.
        writer.name("productPhoto")
        nullableStringAdapter.toJson(writer, value.productPhoto)
        writer.endObject()
    }
}
