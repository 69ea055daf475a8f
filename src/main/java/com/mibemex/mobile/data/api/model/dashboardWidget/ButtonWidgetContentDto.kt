/*
 * Button widget text and deeplink from JSON; all three fields are nullable when absent.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonWidgetContentDto(
    val summary: String?,
    val title: String?,
    val deeplink: String?
)
