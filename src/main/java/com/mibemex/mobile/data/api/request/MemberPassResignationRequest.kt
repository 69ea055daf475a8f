/*
 * Request body for a pass resignation, whose optional reason id defaults to null.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberPassResignationRequest(
    var resignationReasonId: Long? = null
)
