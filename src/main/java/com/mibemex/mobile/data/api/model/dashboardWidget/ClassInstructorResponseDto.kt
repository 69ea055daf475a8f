/*
 * Instructor reference from JSON: a nullable numeric id and a nullable name.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassInstructorResponseDto(
    val id: Long?,
    val name: String?
)
