/*
 * Holds one product record read from JSON; only id lacks a default, while name and both image URLs
 * default to empty strings and the rest to null.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.entity.product.MedicalProductInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardProductDto(
    val id: Long,

    val productId: Long? = null,

    val name: String? = "",

    val shortDescription: String? = null,

    val longDescription: String? = null,

    val mainImageUrl: String? = "",

    val secondaryImageUrl: String? = "",

    val gross: Float? = null,

    val cyclic: Boolean? = null,

    val medicalProductInfo: MedicalProductInfo? = null
)
