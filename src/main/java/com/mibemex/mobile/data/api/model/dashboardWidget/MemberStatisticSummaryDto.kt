/*
 * Holds the nullable summary, title and value fields of a member statistic summary.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberStatisticSummaryDto(
    val summary: String?,
    val title: String?,
    val value: Int?
)
