/*
 * Wraps the dashboard widget list; widgets stays null when the JSON omits it or sends null.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class GetDashboardWidgetsResponseDto(
    val widgets: List<DashboardWidgetDto>?,
)
