/*
 * Holds one product record parsed from JSON, with nested ProductOffer status enums, training
 * details and threeten LocalDate fields, which need a LocalDate adapter registered with Moshi.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.entity.product.ProductOffer
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

/**
 * The generated Moshi adapter uses these defaults for absent keys, so missing strings become "" or
 * null, while a missing id, having no default, fails parsing.
 */
@JsonClass(generateAdapter = true)
data class ProductDto(
    val id: Long,
    val productId: Long? = null,
    val productType: String? = null,
    val name: String? = "",
    val longDescription: String? = null,
    val photoUrl: String? = null,
    val mainImageUrl: String? = "",
    val miniatureImageUrl: String? = "",
    val secondaryImageUrl: String? = "",
    val mainImagerl: String? = "",
    val cyclic: Boolean? = null,
    val shortDescription: String? = null,
    val purchaseDate: LocalDate? = null,
    val paymentMethod: String? = null,
    val dateOfNextPayment: LocalDate? = null,
    val paymentStatus: ProductOffer.ProductPaymentStatus? = null,
    val productStatus: ProductOffer.ProductStatus? = null,
    val totalValue: Float? = null,
    val memberTrainingDetails: MemberTrainingDetails? = null,
)
