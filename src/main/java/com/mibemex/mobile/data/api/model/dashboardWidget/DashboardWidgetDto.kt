/*
 * Holds one dashboard widget's display order, type string and nested content, all nullable.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardWidgetDto(
    val order: Int?,
    val type: String?,
    val content: WidgetContentDto?,
)
