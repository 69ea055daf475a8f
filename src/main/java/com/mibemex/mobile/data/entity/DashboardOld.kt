/*
 * Groups dashboard content (member, courses, trainers, product offers, banner, pin and widgets)
 * into one value. Every field defaults to false or null, so callers can fill any subset; only
 * widgets is var and can be replaced later.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.entity.product.ProductOffer

data class DashboardOld(
    val isGuest: Boolean = false,
    val memberDetails: Member? = null,
    val courses: List<CourseDto>? = null,
    val memberTrainers: List<TrainerDto>? = null,
    val products: List<ProductOffer>? = null,
    val promoBanner: PromoBanner? = null,
    val pin: Long? = null,
    var widgets: List<DashboardWidgetDto>? = null

)
