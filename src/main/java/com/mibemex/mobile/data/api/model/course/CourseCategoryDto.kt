/*
 * Minimal category record: id and name are required, and color defaults to null.
 */
package com.mibemex.mobile.data.api.model.course

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CourseCategoryDto(
    val id: Long,
    val name: String,
    val color: String? = null,
)
