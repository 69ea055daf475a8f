/*
 * Carries the content of one dashboard widget as decoded by a Moshi-generated adapter; all fields
 * are nullable, so any subset may be present.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

/**
 * summary, classes, deeplink and notificationId lack defaults, so Kotlin code that builds this
 * class must pass them, even as null.
 */
@JsonClass(generateAdapter = true)
data class WidgetContentDto(
    val title: String? = null,
    val summary: String?,
    val type: String? = null,
    val param: String? = null,
    val text: String? = null,
    val url: String? = null,
    val redirectUrl: String? = null,
    val passData: PassDto? = null,
    val productData: MemberProductDto? = null,
    val buttonLeft: ButtonWidgetContentDto? = null,
    val buttonRight: ButtonWidgetContentDto? = null,
    val description: String? = null,
    val avg: Int? = null,
    val details: List<MemberStatisticDetailsDto>? = null,
    val max: Int? = null,
    val min: Int? = null,
    val statisticsSummary: MemberStatisticSummaryDto? = null,
    val classes: List<ScheduledClassResponseDto>?,
    val deeplink: String?,
    val notificationId: Long?
)
