/*
 * Club and zone location of a class from JSON, with all fields nullable.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassPlaceResponseDto(
    val clubId: Long?,
    val clubName: String?,
    val zoneName: String?
)
