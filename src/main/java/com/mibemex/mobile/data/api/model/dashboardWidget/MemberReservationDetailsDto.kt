/*
 * Holds one reservation with every field nullable. reservationStatus stays a plain string;
 * ReservationStatus names known statuses as constants, but nothing here converts between them.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberReservationDetailsDto(
    val reservationId: Long?,
    val reservationDate: String?,
    val reservationStatus: String?,
    val substituteListPosition: Int?,
) {
    enum class ReservationStatus {
        RESERVED,
        SUBSTITUTED,
        OUTDATED_SUBSTITUTE,
        PRESENCE,
        RESIGNED,
        ABSENCE,
        BLOCKED,
        CANCELED_BY_BACK_OFFICE
    }
}
