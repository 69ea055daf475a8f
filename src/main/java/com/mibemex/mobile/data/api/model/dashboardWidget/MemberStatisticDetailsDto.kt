/*
 * Holds one titled statistic value with an optional context id, all fields nullable.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberStatisticDetailsDto(
    val contextId: Long?,
    val title: String?,
    val value: Int?
)
