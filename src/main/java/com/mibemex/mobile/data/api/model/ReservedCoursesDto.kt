/*
 * Moshi-mapped course record; only id is required, and name and mainImageUrl default to empty
 * strings rather than null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReservedCoursesDto(
    val id: Long,
    val productId: Int? = null,
    val name: String? = "",
    val shortDescription: String? = null,
    val mainImageUrl: String? = "",
)
