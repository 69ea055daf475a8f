/*
 * Converts MemberProductDto to and from JSON objects with Moshi, reading and writing its 24
 * nullable fields under fixed key names. The constructor fetches one Moshi adapter per field type
 * (Long, String, Boolean, Double and two nested DTO types), and each adapter serves every field of
 * that type. fromJson matches each key to its position in the options table, skips unknown keys
 * and builds the DTO once the object closes, so absent keys stay null. toJson writes the same keys
 * in the same order, so its output reads back through fromJson.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The nested DTO adapters are looked up once, when this adapter is built, not on each call.
 */
class MemberProductDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberProductDto>() {
    /**
     * The position of each name in this list is the index selectName returns, so the when branches
     * in fromJson depend on this exact order. Inserting a name in the middle shifts every later
     * branch. Example: "productId" sits at index 2 and lands in the branch that sets productId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "memberId",
        "productId", "name", "paymentCredId", "actions", "cyclic", "dateOfNextPayment",
        "longDescription", "mainImageUrl", "memberTrainingDetails", "miniatureImageUrl",
        "paymentMethod", "paymentStatus", "possibleProvidePayment", "possibleResign",
        "productStatus", "productType", "purchaseDate", "resignationDate", "resignationType",
        "secondaryImageUrl", "shortDescription", "totalValue")

    /**
     * javaObjectType asks for the boxed java.lang.Long rather than primitive long, so the
     * adapter's type can hold null. The trailing "id" only labels this lookup; the same adapter
     * reads and writes all four Long fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * Serves all 14 string fields, not only name, despite the label passed to Moshi.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableMemberProductActionsDtoAdapter: JsonAdapter<MemberProductActionsDto?> =
        moshi.adapter(MemberProductActionsDto::class.java, emptySet(), "actions")

    /**
     * Boxed Boolean shared by cyclic, possibleProvidePayment and possibleResign.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "cyclic")

    private val nullableMemberTrainingPackageDtoAdapter: JsonAdapter<MemberTrainingPackageDto?> =
        moshi.adapter(MemberTrainingPackageDto::class.java, emptySet(),
            "memberTrainingDetails")

    /**
     * Boxed Double, used only for totalValue.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "totalValue")

    /**
     * The capacity 38 is exactly the length of "GeneratedJsonAdapter(MemberProductDto)", which is
     * 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemberProductDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MemberProductDto {
        // Every local starts null, so a key missing from the JSON leaves that constructor argument
        // null instead of failing.
        var id: Long? = null
        var memberId: Long? = null
        var productId: Long? = null
        var productName: String? = null
        var paymentCredId: Long? = null
        var actions: MemberProductActionsDto? = null
        var isCyclic: Boolean? = null
        var dateOfNextPayment: String? = null
        var description: String? = null
        var mainImageUrl: String? = null
        var memberTrainingDetails: MemberTrainingPackageDto? = null
        var miniatureImageUrl: String? = null
        var paymentMethod: String? = null
        var paymentStatus: String? = null
        var possibleProvidePayment: Boolean? = null
        var possibleResign: Boolean? = null
        var productStatus: String? = null
        var productType: String? = null
        var purchaseDate: String? = null
        var resignationDate: String? = null
        var resignationType: String? = null
        var secondaryImageUrl: String? = null
        // title collects the "shortDescription" key (index 22), and description collects
        // "longDescription" (index 8). The local names differ from the DTO property names they end
        // up in.
        var title: String? = null
        var totalValue: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed. If
            // a key repeats within one object, it is read again and the later value replaces the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    memberId = nullableLongAdapter.fromJson(reader)
                }
                2 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                }
                3 -> {
                    productName = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    paymentCredId = nullableLongAdapter.fromJson(reader)
                }
                5 -> {
                    actions = nullableMemberProductActionsDtoAdapter.fromJson(reader)
                }
                6 -> {
                    isCyclic = nullableBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    dateOfNextPayment = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    mainImageUrl = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    memberTrainingDetails = nullableMemberTrainingPackageDtoAdapter.fromJson(reader)
                }
                11 -> {
                    miniatureImageUrl = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    paymentMethod = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    paymentStatus = nullableStringAdapter.fromJson(reader)
                }
                14 -> {
                    possibleProvidePayment = nullableBooleanAdapter.fromJson(reader)
                }
                15 -> {
                    possibleResign = nullableBooleanAdapter.fromJson(reader)
                }
                16 -> {
                    productStatus = nullableStringAdapter.fromJson(reader)
                }
                17 -> {
                    productType = nullableStringAdapter.fromJson(reader)
                }
                18 -> {
                    purchaseDate = nullableStringAdapter.fromJson(reader)
                }
                19 -> {
                    resignationDate = nullableStringAdapter.fromJson(reader)
                }
                20 -> {
                    resignationType = nullableStringAdapter.fromJson(reader)
                }
                21 -> {
                    secondaryImageUrl = nullableStringAdapter.fromJson(reader)
                }
                22 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                23 -> {
                    totalValue = nullableDoubleAdapter.fromJson(reader)
                }
                -1 -> {
                    // For an unknown key, selectName leaves the name unread. skipName consumes it
                    // and skipValue drops its value, including any nested object or array. Without
                    // both calls the next hasNext would misread the stream.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is left just past this object for whatever
        // parent is reading it.
        reader.endObject()
        // The named arguments map the renamed locals back: productName to name, description to
        // longDescription, and title to shortDescription.
        return MemberProductDto(
            id = id,
            memberId = memberId,
            productId = productId,
            name = productName,
            paymentCredId = paymentCredId,
            actions = actions,
            cyclic = isCyclic,
            dateOfNextPayment = dateOfNextPayment,
            longDescription = description,
            mainImageUrl = mainImageUrl,
            memberTrainingDetails = memberTrainingDetails,
            miniatureImageUrl = miniatureImageUrl,
            paymentMethod = paymentMethod,
            paymentStatus = paymentStatus,
            possibleProvidePayment = possibleProvidePayment,
            possibleResign = possibleResign,
            productStatus = productStatus,
            productType = productType,
            purchaseDate = purchaseDate,
            resignationDate = resignationDate,
            resignationType = resignationType,
            secondaryImageUrl = secondaryImageUrl,
            shortDescription = title,
            totalValue = totalValue
        )
    }

    override fun toJson(writer: JsonWriter, value: MemberProductDto?) {
        if (value == null) {
            // A null DTO is rejected here. Callers that may pass null must use nullSafe(), which
            // writes a JSON null itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order whether or not its value is null. With Moshi's
        // default writer setting (serializeNulls off), a name followed by a null value is dropped,
        // so null fields vanish from the output. With serializeNulls on, they appear as null.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("memberId")
        nullableLongAdapter.toJson(writer, value.memberId)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("paymentCredId")
        nullableLongAdapter.toJson(writer, value.paymentCredId)
        writer.name("actions")
        nullableMemberProductActionsDtoAdapter.toJson(writer, value.actions)
        writer.name("cyclic")
        nullableBooleanAdapter.toJson(writer, value.cyclic)
        writer.name("dateOfNextPayment")
        nullableStringAdapter.toJson(writer, value.dateOfNextPayment)
        writer.name("longDescription")
        nullableStringAdapter.toJson(writer, value.longDescription)
        writer.name("mainImageUrl")
        nullableStringAdapter.toJson(writer, value.mainImageUrl)
        writer.name("memberTrainingDetails")
        nullableMemberTrainingPackageDtoAdapter.toJson(writer, value.memberTrainingDetails)
        writer.name("miniatureImageUrl")
        nullableStringAdapter.toJson(writer, value.miniatureImageUrl)
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value.paymentMethod)
        writer.name("paymentStatus")
        nullableStringAdapter.toJson(writer, value.paymentStatus)
        writer.name("possibleProvidePayment")
        nullableBooleanAdapter.toJson(writer, value.possibleProvidePayment)
        writer.name("possibleResign")
        nullableBooleanAdapter.toJson(writer, value.possibleResign)
        writer.name("productStatus")
        nullableStringAdapter.toJson(writer, value.productStatus)
        writer.name("productType")
        nullableStringAdapter.toJson(writer, value.productType)
        writer.name("purchaseDate")
        nullableStringAdapter.toJson(writer, value.purchaseDate)
        writer.name("resignationDate")
        nullableStringAdapter.toJson(writer, value.resignationDate)
        writer.name("resignationType")
        nullableStringAdapter.toJson(writer, value.resignationType)
        writer.name("secondaryImageUrl")
        nullableStringAdapter.toJson(writer, value.secondaryImageUrl)
        writer.name("shortDescription")
        // shortDescription goes out under the same key that fromJson maps to title, so a round
        // trip keeps the value in place.
        nullableStringAdapter.toJson(writer, value.shortDescription)
        writer.name("totalValue")
        nullableDoubleAdapter.toJson(writer, value.totalValue)
        writer.endObject()
    }
}
