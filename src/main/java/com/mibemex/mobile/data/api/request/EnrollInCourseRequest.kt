/*
 * Holds an optional reservation date for the course enrollment request body.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollInCourseRequest(
    val reservationDate: String?
)
