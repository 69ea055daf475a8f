/*
 * Carries an optional show flag and an optional text value from a notice response.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberNoticeResponseDto (
    val showMessage: Boolean?,
    val value: String?
)
