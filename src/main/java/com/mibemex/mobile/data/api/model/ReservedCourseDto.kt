/*
 * Moshi-mapped record of one reserved class; id is required and every other field is optional,
 * defaulting to null when the JSON leaves it out.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReservedCourseDto(
    val id: Long,
    val classId: Int? = null,
    val className: String? = null,
    val classStartTime: String? = null,
    val clubId: String? = null,
    val zoneName: String? = null,
    val reservationDate: String? = null,
    val creationTime: String? = null,
    val status: String? = null,
    val clubName: String? = null,
)
