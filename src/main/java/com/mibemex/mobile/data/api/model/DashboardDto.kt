/*
 * Holds the parsed dashboard response: member details, class lists, trainers, products, a promo
 * banner, club ids and a pin, each nullable and defaulting to null when absent.
 */
package com.mibemex.mobile.data.api.model

import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.Member
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardDto(
    val memberDetails: Member? = null,
    val reservedClasses: List<CourseDto>? = null,
    val substitutedClasses: List<CourseDto>? = null,
    val recommendedClasses: List<CourseDto>? = null,
    val memberTrainers: List<TrainerDto>? = null,
    val products: List<DashboardProductDto>? = null,
    val promoBanner: PromoBannerDto? = null,
    val clubIds: List<Long>? = null,
    val pin: Long? = null,
)
