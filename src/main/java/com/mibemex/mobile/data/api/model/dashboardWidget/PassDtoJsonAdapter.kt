/*
 * Converts PassDto values to and from JSON objects with Moshi, mapping 37 keys one to one onto
 * PassDto's constructor parameters and properties. Reading walks the object once. Each name is
 * matched against a prebuilt options table, and its value goes to a nullable delegate adapter for
 * its type, fetched from Moshi when the adapter is built; unknown keys are skipped. Only the
 * presence of inVindicationProcess is tracked, and that decides whether the object is built by a
 * direct constructor call or by a reflective call to Kotlin's defaults constructor, which is
 * cached after first use. Writing emits every property in the same fixed key order.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.mibemex.mobile.data.api.model.PassAction
import com.mibemex.mobile.data.entity.DiscountDefinition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only by the property initializers below to resolve delegate adapters;
 * it is not kept as a field.
 */
internal class PassDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PassDto>() {
    /**
     * A name's position in this list is the index selectName returns in fromJson, and the when
     * branches there depend on this order. Inserting or reordering a name without renumbering
     * those branches would route values into the wrong variables. Names are matched exactly, and a
     * name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "passName", "passType",
        "passStatus", "paymentStatus", "paymentMethod", "entryFee", "monthlyFee", "debtAmount",
        "membershipCost", "fromDay", "dateOfNextPayment", "clubIds", "clubNames",
        "priceDuringFreeze", "relatedProductsCount", "actions", "promoCode", "upgradeActivated",
        "upgradeFee", "billingPeriod", "allClubsAccess", "discountDefinition", "cyclic",
        "discountMonthlyFeePrice", "discountEntryFeePrice", "contract", "migrationTo",
        "migrationFrom", "resignationDate", "endDate", "suspended", "freezeFee",
        "promoCodeDescription", "resignationPeriodInMonth", "creditCardExpiresInfo",
        "inVindicationProcess")

    /**
     * Each delegate is resolved once, with no qualifier annotations, and shared by every property
     * of its type. The trailing name is only the first property it serves, so id, migrationTo and
     * migrationFrom all go through this one Long adapter. Boxed types are requested so that a JSON
     * null becomes null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "passName")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "entryFee")

    /**
     * The element type is part of the lookup, so List<Long> and List<String> get separate adapters
     * and clubIds elements decode as Long values.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "clubIds")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "clubNames")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "relatedProductsCount")

    private val nullablePassActionAdapter: JsonAdapter<PassAction?> =
        moshi.adapter(PassAction::class.java, emptySet(), "actions")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "upgradeActivated")

    private val nullableDiscountDefinitionAdapter: JsonAdapter<DiscountDefinition?> =
        moshi.adapter(DiscountDefinition::class.java, emptySet(), "discountDefinition")

    private val nullableCreditCardExpiresInfoDtoAdapter: JsonAdapter<CreditCardExpiresInfoDto?> =
        moshi.adapter(CreditCardExpiresInfoDto::class.java, emptySet(), "creditCardExpiresInfo")

    @Volatile
    private var constructorRef: Constructor<PassDto>? = null

    /**
     * Gives the adapter a readable name in logs and debugging output; the initial capacity of 29
     * is exactly the length of the built string (21 + 7 + 1 characters).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("PassDto").append(')')
    }

    /**
     * Every local starts as null, so a key absent from the JSON and a key present with a JSON null
     * both end up as null in the result. The one exception is inVindicationProcess, whose absence
     * is recorded separately in mask0.
     */
    override fun fromJson(reader: JsonReader): PassDto {
        var id: Long? = null
        var passName: String? = null
        var passType: String? = null
        var passStatus: String? = null
        var paymentStatus: String? = null
        var paymentMethod: String? = null
        var entryFee: Double? = null
        var monthlyFee: Double? = null
        var debtAmount: Double? = null
        var membershipCost: Double? = null
        var fromDay: String? = null
        var dateOfNextPayment: String? = null
        var clubIds: List<Long>? = null
        var clubNames: List<String>? = null
        var priceDuringFreeze: Double? = null
        var relatedProductsCount: Int? = null
        var actions: PassAction? = null
        var promoCode: String? = null
        var upgradeActivated: Boolean? = null
        var upgradeFee: Double? = null
        var billingPeriod: String? = null
        var allClubsAccess: Boolean? = null
        var discountDefinition: DiscountDefinition? = null
        var cyclic: Boolean? = null
        var discountMonthlyFeePrice: Double? = null
        var discountEntryFeePrice: Double? = null
        var contract: Boolean? = null
        var migrationTo: Long? = null
        var migrationFrom: Long? = null
        var resignationDate: String? = null
        var endDate: String? = null
        var suspended: Boolean? = null
        var freezeFee: Double? = null
        var promoCodeDescription: String? = null
        var resignationPeriodInMonth: Int? = null
        var creditCardExpiresInfo: CreditCardExpiresInfoDto? = null
        var inVindicationProcess: Boolean? = null
        // A set bit means "use the constructor default". The mask starts as all ones and only bit
        // 0x10 is ever cleared, so after the loop it is either -1 (key absent) or -17, which
        // equals 0x10.inv() (key present).
        var mask0 = -1

        // Expects the current token to be the start of an object; any other token makes
        // beginObject throw before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins, because each branch simply reassigns
            // its local.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> passName = nullableStringAdapter.fromJson(reader)
                2 -> passType = nullableStringAdapter.fromJson(reader)
                3 -> passStatus = nullableStringAdapter.fromJson(reader)
                4 -> paymentStatus = nullableStringAdapter.fromJson(reader)
                5 -> paymentMethod = nullableStringAdapter.fromJson(reader)
                6 -> entryFee = nullableDoubleAdapter.fromJson(reader)
                7 -> monthlyFee = nullableDoubleAdapter.fromJson(reader)
                8 -> debtAmount = nullableDoubleAdapter.fromJson(reader)
                9 -> membershipCost = nullableDoubleAdapter.fromJson(reader)
                10 -> fromDay = nullableStringAdapter.fromJson(reader)
                11 -> dateOfNextPayment = nullableStringAdapter.fromJson(reader)
                12 -> clubIds = nullableListOfLongAdapter.fromJson(reader)
                13 -> clubNames = nullableListOfStringAdapter.fromJson(reader)
                14 -> priceDuringFreeze = nullableDoubleAdapter.fromJson(reader)
                15 -> relatedProductsCount = nullableIntAdapter.fromJson(reader)
                16 -> actions = nullablePassActionAdapter.fromJson(reader)
                17 -> promoCode = nullableStringAdapter.fromJson(reader)
                18 -> upgradeActivated = nullableBooleanAdapter.fromJson(reader)
                19 -> upgradeFee = nullableDoubleAdapter.fromJson(reader)
                20 -> billingPeriod = nullableStringAdapter.fromJson(reader)
                21 -> allClubsAccess = nullableBooleanAdapter.fromJson(reader)
                22 -> discountDefinition = nullableDiscountDefinitionAdapter.fromJson(reader)
                23 -> cyclic = nullableBooleanAdapter.fromJson(reader)
                24 -> discountMonthlyFeePrice = nullableDoubleAdapter.fromJson(reader)
                25 -> discountEntryFeePrice = nullableDoubleAdapter.fromJson(reader)
                26 -> contract = nullableBooleanAdapter.fromJson(reader)
                27 -> migrationTo = nullableLongAdapter.fromJson(reader)
                28 -> migrationFrom = nullableLongAdapter.fromJson(reader)
                29 -> resignationDate = nullableStringAdapter.fromJson(reader)
                30 -> endDate = nullableStringAdapter.fromJson(reader)
                31 -> suspended = nullableBooleanAdapter.fromJson(reader)
                32 -> freezeFee = nullableDoubleAdapter.fromJson(reader)
                33 -> promoCodeDescription = nullableStringAdapter.fromJson(reader)
                34 -> resignationPeriodInMonth = nullableIntAdapter.fromJson(reader)
                35 -> creditCardExpiresInfo = nullableCreditCardExpiresInfoDtoAdapter.fromJson(reader)
                36 -> {
                    inVindicationProcess = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 4 of the second mask word marks the last parameter,
                    // inVindicationProcess, as supplied. Kotlin's defaults constructor uses one
                    // bit per parameter, so with 37 parameters the 37th lands at bit 4 of the
                    // second 32-bit word. An explicit JSON null still clears the bit, so null is
                    // passed rather than the default.
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // A name not in options is consumed together with its whole value, including
                    // nested objects or arrays, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits just after this object, which the caller
        // relies on when PassDto is nested in a list or a parent object.
        reader.endObject()
        // Example: {"id": 5, "inVindicationProcess": true} leaves mask0 at -17, equal to
        // 0x10.inv(), so the plain constructor is called. {"id": 5} leaves mask0 at -1, so control
        // goes to the reflective branch and the property's own default is used.
        if (mask0 == 0x10.inv()) {
            // All 37 arguments are passed by name, so PassDto's primary constructor must keep
            // these parameter names; renaming a property there needs the same change here.
            return PassDto(
                id = id,
                passName = passName,
                passType = passType,
                passStatus = passStatus,
                paymentStatus = paymentStatus,
                paymentMethod = paymentMethod,
                entryFee = entryFee,
                monthlyFee = monthlyFee,
                debtAmount = debtAmount,
                membershipCost = membershipCost,
                fromDay = fromDay,
                dateOfNextPayment = dateOfNextPayment,
                clubIds = clubIds,
                clubNames = clubNames,
                priceDuringFreeze = priceDuringFreeze,
                relatedProductsCount = relatedProductsCount,
                actions = actions,
                promoCode = promoCode,
                upgradeActivated = upgradeActivated,
                upgradeFee = upgradeFee,
                billingPeriod = billingPeriod,
                allClubsAccess = allClubsAccess,
                discountDefinition = discountDefinition,
                cyclic = cyclic,
                discountMonthlyFeePrice = discountMonthlyFeePrice,
                discountEntryFeePrice = discountEntryFeePrice,
                contract = contract,
                migrationTo = migrationTo,
                migrationFrom = migrationFrom,
                resignationDate = resignationDate,
                endDate = endDate,
                suspended = suspended,
                freezeFee = freezeFee,
                promoCodeDescription = promoCodeDescription,
                resignationPeriodInMonth = resignationPeriodInMonth,
                creditCardExpiresInfo = creditCardExpiresInfo,
                inVindicationProcess = inVindicationProcess
            )
        } else {
            // These parameter types must match the defaults constructor exactly, in declaration
            // order, followed by two Int mask words and the marker type. Adding, removing or
            // retyping a PassDto property without updating this list makes getDeclaredConstructor
            // throw NoSuchMethodException at runtime. List is given as a raw class because its
            // type argument is erased.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PassDto> = this.constructorRef ?:
                    PassDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, Double::class.javaObjectType,
                        Double::class.javaObjectType, Double::class.javaObjectType,
                        Double::class.javaObjectType, String::class.java, String::class.java,
                        List::class.java, List::class.java,
                        Double::class.javaObjectType, Int::class.javaObjectType,
                        PassAction::class.java, String::class.java,
                        Boolean::class.javaObjectType, Double::class.javaObjectType,
                        String::class.java, Boolean::class.javaObjectType,
                        DiscountDefinition::class.java, Boolean::class.javaObjectType,
                        Double::class.javaObjectType, Double::class.javaObjectType,
                        Boolean::class.javaObjectType, Long::class.javaObjectType,
                        Long::class.javaObjectType, String::class.java,
                        String::class.java, Boolean::class.javaObjectType,
                        Double::class.javaObjectType, String::class.java,
                        Int::class.javaObjectType,
                        CreditCardExpiresInfoDto::class.java, Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Caches the constructor so the reflective lookup runs only on the first
                        // read that lacks inVindicationProcess.
                        this.constructorRef = it }
            // Arguments follow the same order as the types above. mask0 fills the second mask
            // slot, so its set bit 4 tells the constructor to compute inVindicationProcess from
            // its default. The final null fills the marker parameter. Reflection failures surface
            // as the exceptions newInstance declares, such as InvocationTargetException.
            return localConstructor.newInstance(id,
                passName,
                passType,
                passStatus,
                paymentStatus,
                paymentMethod,
                entryFee,
                monthlyFee,
                debtAmount,
                membershipCost,
                fromDay,
                dateOfNextPayment,
                clubIds,
                clubNames,
                priceDuringFreeze,
                relatedProductsCount,
                actions,
                promoCode,
                upgradeActivated,
                upgradeFee,
                billingPeriod,
                allClubsAccess,
                discountDefinition,
                cyclic,
                discountMonthlyFeePrice,
                discountEntryFeePrice,
                contract,
                migrationTo,
                migrationFrom,
                resignationDate,
                endDate,
                suspended,
                freezeFee,
                promoCodeDescription,
                resignationPeriodInMonth,
                creditCardExpiresInfo,
                inVindicationProcess,
                -1,
                mask0,
                null)
        }
    }

    /**
     * Writes all 37 names in the options order whatever their values. Whether a null property
     * produces a name with a JSON null, or is dropped, is decided by the writer's serializeNulls
     * setting, not here.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: PassDto?
    ) {
        // Only a non-null PassDto is accepted; wrapping this adapter with nullSafe() writes a JSON
        // null for a null value before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)

        writer.name("passName")
        nullableStringAdapter.toJson(writer, value_.passName)

        writer.name("passType")
        nullableStringAdapter.toJson(writer, value_.passType)

        writer.name("passStatus")
        nullableStringAdapter.toJson(writer, value_.passStatus)

        writer.name("paymentStatus")
        nullableStringAdapter.toJson(writer, value_.paymentStatus)

        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value_.paymentMethod)

        writer.name("entryFee")
        nullableDoubleAdapter.toJson(writer, value_.entryFee)

        writer.name("monthlyFee")
        nullableDoubleAdapter.toJson(writer, value_.monthlyFee)

        writer.name("debtAmount")
        nullableDoubleAdapter.toJson(writer, value_.debtAmount)

        writer.name("membershipCost")
        nullableDoubleAdapter.toJson(writer, value_.membershipCost)

        writer.name("fromDay")
        nullableStringAdapter.toJson(writer, value_.fromDay)

        writer.name("dateOfNextPayment")
        nullableStringAdapter.toJson(writer, value_.dateOfNextPayment)

        writer.name("clubIds")
        nullableListOfLongAdapter.toJson(writer, value_.clubIds)

        writer.name("clubNames")
        nullableListOfStringAdapter.toJson(writer, value_.clubNames)

        writer.name("priceDuringFreeze")
        nullableDoubleAdapter.toJson(writer, value_.priceDuringFreeze)

        writer.name("relatedProductsCount")
        nullableIntAdapter.toJson(writer, value_.relatedProductsCount)

        writer.name("actions")
        nullablePassActionAdapter.toJson(writer, value_.actions)

        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, value_.promoCode)

        writer.name("upgradeActivated")
        nullableBooleanAdapter.toJson(writer, value_.upgradeActivated)

        writer.name("upgradeFee")
        nullableDoubleAdapter.toJson(writer, value_.upgradeFee)

        writer.name("billingPeriod")
        nullableStringAdapter.toJson(writer, value_.billingPeriod)

        writer.name("allClubsAccess")
        nullableBooleanAdapter.toJson(writer, value_.allClubsAccess)

        writer.name("discountDefinition")
        nullableDiscountDefinitionAdapter.toJson(writer, value_.discountDefinition)

        writer.name("cyclic")
        nullableBooleanAdapter.toJson(writer, value_.cyclic)

        writer.name("discountMonthlyFeePrice")
        nullableDoubleAdapter.toJson(writer, value_.discountMonthlyFeePrice)

        writer.name("discountEntryFeePrice")
        nullableDoubleAdapter.toJson(writer, value_.discountEntryFeePrice)

        writer.name("contract")
        nullableBooleanAdapter.toJson(writer, value_.contract)

        writer.name("migrationTo")
        nullableLongAdapter.toJson(writer, value_.migrationTo)

        writer.name("migrationFrom")
        nullableLongAdapter.toJson(writer, value_.migrationFrom)

        writer.name("resignationDate")
        nullableStringAdapter.toJson(writer, value_.resignationDate)

        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value_.endDate)

        writer.name("suspended")
        nullableBooleanAdapter.toJson(writer, value_.suspended)

        writer.name("freezeFee")
        nullableDoubleAdapter.toJson(writer, value_.freezeFee)

        writer.name("promoCodeDescription")
        nullableStringAdapter.toJson(writer, value_.promoCodeDescription)

        writer.name("resignationPeriodInMonth")
        nullableIntAdapter.toJson(writer, value_.resignationPeriodInMonth)

        writer.name("creditCardExpiresInfo")
        nullableCreditCardExpiresInfoDtoAdapter.toJson(writer, value_.creditCardExpiresInfo)

        writer.name("inVindicationProcess")
        nullableBooleanAdapter.toJson(writer, value_.inVindicationProcess)

        // Closes the object opened by beginObject above; the two calls must stay paired for the
        // writer to accept further output.
        writer.endObject()
    }
}
