/*
 * Converts ProductDto to and from JSON objects with Moshi, handing each property to a delegate
 * adapter looked up once from the Moshi instance. fromJson walks the object key by key and matches
 * each name against options by position. It stores each value in a local and records in mask0
 * which optional parameters arrived. It then builds ProductDto through its ordinary constructor
 * when every optional key was present, or else through a reflective defaults constructor cached in
 * constructorRef. toJson writes all nineteen properties in options order, and only id is required
 * on reading.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.entity.product.ProductOffer.ProductPaymentStatus
import com.mibemex.mobile.data.entity.product.ProductOffer.ProductStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to resolve the delegate adapters below; every lookup runs while
 * this adapter is built, so a property type Moshi cannot adapt fails construction rather than the
 * first parse.
 */
class ProductDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductDto>() {
    /**
     * Key names in the order selectName reports them: index 0 is id and 18 is
     * memberTrainingDetails. The when branches in fromJson and the mask bits both depend on these
     * positions, so reordering or inserting a key means renumbering both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "productId",
            "productType",
            "name",
            "longDescription",
            "photoUrl",
            "mainImageUrl",
            "miniatureImageUrl",
            "secondaryImageUrl",
            "mainImagerl",
            "cyclic",
            "shortDescription",
            "purchaseDate",
            "paymentMethod",
            "dateOfNextPayment",
            "paymentStatus",
            "productStatus",
            "totalValue",
            "memberTrainingDetails",
        )

    /**
     * Uses the primitive long type, unlike every other delegate, so id has no nullable form; the
     * trailing name only labels the field in lookup errors.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "id",
        )

    /**
     * Boxed Long, so a JSON null for productId reads as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(
            Long::class.javaObjectType,
            emptySet(),
            "productId",
        )

    /**
     * Shared by all ten String properties in both directions; the field name passed is just the
     * first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "productType",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(),
            "cyclic",
        )

    /**
     * Serves both purchaseDate and dateOfNextPayment, so both dates use the same JSON form.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter<LocalDate?>(
            LocalDate::class.java,
            emptySet(),
            "purchaseDate",
        )

    private val nullableProductPaymentStatusAdapter: JsonAdapter<ProductPaymentStatus?> =
        moshi.adapter<ProductPaymentStatus?>(
            ProductPaymentStatus::class.java,
            emptySet(),
            "paymentStatus",
        )

    private val nullableProductStatusAdapter: JsonAdapter<ProductStatus?> =
        moshi.adapter<ProductStatus?>(
            ProductStatus::class.java,
            emptySet(),
            "productStatus",
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(
            Float::class.javaObjectType,
            emptySet(),
            "totalValue",
        )

    private val nullableMemberTrainingDetailsAdapter: JsonAdapter<MemberTrainingDetails?> =
        moshi.adapter<MemberTrainingDetails?>(
            MemberTrainingDetails::class.java,
            emptySet(),
            "memberTrainingDetails",
        )

    @Volatile
    private var constructorRef: Constructor<ProductDto>? = null

    /**
     * The 32 only presizes the builder; the text identifies the adapter in debug output.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ProductDto").append(')')
    }

    /**
     * Every local starts null, so the absence of a key can be told apart from an explicit JSON
     * null only through mask0, not through the local's value.
     */
    override fun fromJson(reader: JsonReader): ProductDto {
        var id: Long? = null
        var productId: Long? = null
        var productType: String? = null
        var name: String? = null
        var longDescription: String? = null
        var photoUrl: String? = null
        var mainImageUrl: String? = null
        var miniatureImageUrl: String? = null
        var secondaryImageUrl: String? = null
        var mainImagerl: String? = null
        var cyclic: Boolean? = null
        var shortDescription: String? = null
        var purchaseDate: LocalDate? = null
        var paymentMethod: String? = null
        var dateOfNextPayment: LocalDate? = null
        var paymentStatus: ProductPaymentStatus? = null
        var productStatus: ProductStatus? = null
        var totalValue: Float? = null
        var memberTrainingDetails: MemberTrainingDetails? = null
        // All 32 bits start set. Bit n stands for constructor parameter n: bit 0 is id, which is
        // never cleared, and bits 1 to 18 are the optional properties; reading a key clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed; a key that
            // appears twice is read twice and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Drops the unknown key and its whole value, nested objects included, so the
                    // loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id fails the read here instead of leaving id unset; no mask
                    // bit is cleared because id has no default.
                    id =
                        longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull(
                                "id",
                                "id",
                                reader,
                            )
                }

                1 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                    // 0xfffffffd has only bit 1 clear, marking productId as supplied. The bit is
                    // cleared even when the value read is null, so an explicit null replaces the
                    // default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    productType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    longDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    mainImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    miniatureImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    secondaryImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    mainImagerl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    cyclic = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    shortDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    purchaseDate = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    paymentMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    dateOfNextPayment = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    paymentStatus = nullableProductPaymentStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    productStatus = nullableProductStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    totalValue = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    memberTrainingDetails = nullableMemberTrainingDetailsAdapter.fromJson(reader)
                    // Bit 18 is the last optional parameter, so after an object with every key
                    // present mask0 is 0xfff80001.
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits just past this object.
        reader.endObject()
        // 0xfff80001 has bit 0 and bits 19 to 31 set with bits 1 to 18 clear, so this branch runs
        // only when all eighteen optional keys appeared, nulls included. Example:
        // {"id":5,"name":"x"} leaves mask0 at 0xfffffff7, which differs, so the reflective branch
        // runs. Both branches throw missingProperty when id never appeared.
        if (mask0 == 0xfff80001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ProductDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                productId = productId,
                productType = productType,
                name = name,
                longDescription = longDescription,
                photoUrl = photoUrl,
                mainImageUrl = mainImageUrl,
                miniatureImageUrl = miniatureImageUrl,
                secondaryImageUrl = secondaryImageUrl,
                mainImagerl = mainImagerl,
                cyclic = cyclic,
                shortDescription = shortDescription,
                purchaseDate = purchaseDate,
                paymentMethod = paymentMethod,
                dateOfNextPayment = dateOfNextPayment,
                paymentStatus = paymentStatus,
                productStatus = productStatus,
                totalValue = totalValue,
                memberTrainingDetails = memberTrainingDetails,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ProductDto> =
                this.constructorRef
                    ?: ProductDto::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        LocalDate::class.java,
                        String::class.java,
                        LocalDate::class.java,
                        ProductPaymentStatus::class.java,
                        ProductStatus::class.java,
                        Float::class.javaObjectType,
                        MemberTrainingDetails::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The lookup above declares the nineteen property types, then the Int mask and the
            // marker type, and the arguments follow that order. Every parameter whose bit is still
            // set in mask0 takes its default. In the example above, only id and name come from the
            // JSON.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                productId,
                productType,
                name,
                longDescription,
                photoUrl,
                mainImageUrl,
                miniatureImageUrl,
                secondaryImageUrl,
                mainImagerl,
                cyclic,
                shortDescription,
                purchaseDate,
                paymentMethod,
                dateOfNextPayment,
                paymentStatus,
                productStatus,
                totalValue,
                memberTrainingDetails,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Writes every property in options order, null ones through their nullable adapters. Whether a
     * null key then appears depends on the writer's serializeNulls setting, so reading the output
     * back can give defaults where the original held null.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ProductDto?,
    ) {
        // A top-level null is not written as JSON null here; it is handled only by the nullSafe()
        // wrapper.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        // id is a primitive long, so it is always emitted as a number and never as null.
        longAdapter.toJson(writer, value.id)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("productType")
        nullableStringAdapter.toJson(writer, value.productType)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("longDescription")
        nullableStringAdapter.toJson(writer, value.longDescription)
        writer.name("photoUrl")
        nullableStringAdapter.toJson(writer, value.photoUrl)
        writer.name("mainImageUrl")
        nullableStringAdapter.toJson(writer, value.mainImageUrl)
        writer.name("miniatureImageUrl")
        nullableStringAdapter.toJson(writer, value.miniatureImageUrl)
        writer.name("secondaryImageUrl")
        nullableStringAdapter.toJson(writer, value.secondaryImageUrl)
        writer.name("mainImagerl")
        nullableStringAdapter.toJson(writer, value.mainImagerl)
        writer.name("cyclic")
        nullableBooleanAdapter.toJson(writer, value.cyclic)
        writer.name("shortDescription")
        nullableStringAdapter.toJson(writer, value.shortDescription)
        writer.name("purchaseDate")
        // Dates are written by the same LocalDate adapter that fromJson reads with, so the two
        // stay in one format.
        nullableLocalDateAdapter.toJson(writer, value.purchaseDate)
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value.paymentMethod)
        writer.name("dateOfNextPayment")
        nullableLocalDateAdapter.toJson(writer, value.dateOfNextPayment)
        writer.name("paymentStatus")
        nullableProductPaymentStatusAdapter.toJson(writer, value.paymentStatus)
        writer.name("productStatus")
        nullableProductStatusAdapter.toJson(writer, value.productStatus)
        writer.name("totalValue")
        nullableFloatAdapter.toJson(writer, value.totalValue)
        writer.name("memberTrainingDetails")
        nullableMemberTrainingDetailsAdapter.toJson(writer, value.memberTrainingDetails)
        writer.endObject()
    }
}
