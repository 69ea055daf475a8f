/*
 * Carries a nullable availability flag and a nullable link string for JSON mapping.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberMgmReferralLinkDto(
    val available: Boolean?,
    val value: String?,
)
