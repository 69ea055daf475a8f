/*
 * Carries a nullable existence flag and a nullable numeric discount value.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassMgmDiscountDto(
    val exists: Boolean?,
    val value: Double?,
)
