/*
 * Class category record from JSON: id, name, colour, description and two URLs, each nullable when
 * absent.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassCategoryResponseDto(
    val id: Long?,
    val name: String?,
    val backgroundUrl: String?,
    val color: String?,
    val description: String?,
    val iconUrl: String?
)
