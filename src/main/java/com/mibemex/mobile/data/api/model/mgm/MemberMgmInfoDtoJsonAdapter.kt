/*
 * Converts between JSON objects and MemberMgmInfoDto with Moshi. fromJson reads five named members
 * through per-type child adapters, and toJson writes the same five names back in a fixed order.
 * While reading, a bit mask records which names appeared. That mask decides whether the plain
 * constructor is used or a reflective one that takes the mask. The reflective constructor is
 * looked up on first need and kept in a shared field for later reads.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberMgmInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MemberMgmInfoDto>() {
    /**
     * The index of each name here is its case number in fromJson, so reordering this list means
     * renumbering the cases and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "agreement",
        "available",
        "details",
        "discountForReferral",
        "discountForUsingReferral"
    )

    private val nullableMemberMgmAgreementDtoAdapter: JsonAdapter<MemberMgmAgreementDto?> =
        moshi.adapter(MemberMgmAgreementDto::class.java, emptySet(), "agreement")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

    private val nullableMemberMgmDetailsDtoAdapter: JsonAdapter<MemberMgmDetailsDto?> =
        moshi.adapter(MemberMgmDetailsDto::class.java, emptySet(), "details")

    /**
     * Serves both discount properties, since they share the PassMgmDiscountDto type.
     */
    private val nullablePassMgmDiscountDtoAdapter: JsonAdapter<PassMgmDiscountDto?> =
        moshi.adapter(PassMgmDiscountDto::class.java, emptySet(), "discountForReferral")

    /**
     * Keeps the reflective constructor after its first lookup so later partial reads skip
     * getDeclaredConstructor; concurrent first reads may each look it up, and the last write is
     * kept.
     */
    @Volatile
    private var constructorRef: Constructor<MemberMgmInfoDto>? = null

    override fun toString(): String {
        // Capacity 38 is the exact length of the result: 21 for the prefix, 16 for the type name
        // and 1 for the parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("MemberMgmInfoDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): MemberMgmInfoDto {
        var agreement: MemberMgmAgreementDto? = null
        var available: Boolean? = null
        var details: MemberMgmDetailsDto? = null
        var discountForReferral: PassMgmDiscountDto? = null
        var discountForUsingReferral: PassMgmDiscountDto? = null
        // Starts with every bit set, and each recognised name clears its own bit, from bit 0 for
        // agreement to bit 4 for discountForUsingReferral; a bit is cleared even when the value is
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    agreement = nullableMemberMgmAgreementDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    available = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    details = nullableMemberMgmDetailsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    discountForReferral = nullablePassMgmDiscountDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    discountForUsingReferral = nullablePassMgmDiscountDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // Every property was present when all five low bits are cleared; otherwise the
        // defaults constructor fills in the properties whose bits are still set.
        if (mask0 == 0xFFFFFFE0.toInt()) {
            return MemberMgmInfoDto(
                agreement = agreement,
                available = available,
                details = details,
                discountForReferral = discountForReferral,
                discountForUsingReferral = discountForUsingReferral
            )
        } else {
            // Example: if the JSON holds only agreement and details, mask0 is -1 with bits 0 and 2
            // cleared, which is 0xFFFFFFFA, so this path runs with bits 1, 3 and 4 still set; the
            // trailing null fills the marker parameter.
            val localConstructor = this.constructorRef ?: MemberMgmInfoDto::class.java.getDeclaredConstructor(MemberMgmAgreementDto::class.java, Boolean::class.javaObjectType, MemberMgmDetailsDto::class.java, PassMgmDiscountDto::class.java, PassMgmDiscountDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { newConstructor ->
            this.constructorRef = newConstructor
            }
            return localConstructor.newInstance(
                agreement,
                available,
                details,
                discountForReferral,
                discountForUsingReferral,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemberMgmInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written even when a property is null; the writer's serializeNulls
        // setting decides whether those null members appear in the output.
        writer.beginObject()
        writer.name("agreement")
        nullableMemberMgmAgreementDtoAdapter.toJson(writer, value_.agreement)
        writer.name("available")
        nullableBooleanAdapter.toJson(writer, value_.available)
        writer.name("details")
        nullableMemberMgmDetailsDtoAdapter.toJson(writer, value_.details)
        writer.name("discountForReferral")
        nullablePassMgmDiscountDtoAdapter.toJson(writer, value_.discountForReferral)
        writer.name("discountForUsingReferral")
        nullablePassMgmDiscountDtoAdapter.toJson(writer, value_.discountForUsingReferral)
        writer.endObject()
    }
}
