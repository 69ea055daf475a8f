/*
 * Plain nullable data holder for a class's participant snapshot, deserialized through Moshi.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParticipantSnapshotDto(
    val classId: Long?,
    val date: String?,
    val participantsOk: Int?,
    val participantsSubstituted: Int?,
)
