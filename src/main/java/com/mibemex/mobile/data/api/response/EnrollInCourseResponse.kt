/*
 * Holds a nullable result, with interval defaulting to 1500 and maxAttemptCount to 10.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollInCourseResponse(
    val result: String?,
    val interval: Long = 1500L,
    val maxAttemptCount: Int = 10
)
