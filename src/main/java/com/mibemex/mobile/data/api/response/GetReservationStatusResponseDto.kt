/*
 * Holds a reservation status string and an optional result, plus an enum of three states.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.ReservationStatusDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetReservationStatusResponseDto(
    val status: String?,
    val result: ReservationStatusDto?
) {
    /**
     * The status field is a plain String rather than this enum, so any matching against these
     * values happens elsewhere.
     */
    enum class ReservationStatus {
        IN_PROGRESS, DONE, FAILED
    }
}
