/*
 * Carries three nullable values, id, status and detail, parsed from JSON by Moshi.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReservationStatusDto(
        val id: Long?,
        val status: String?,
        val detail: String?,
)
