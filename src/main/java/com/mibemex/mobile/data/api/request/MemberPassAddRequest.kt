/*
 * Request body for adding a pass to a member, serialized by a generated Moshi adapter; products
 * defaults to null when callers omit it.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.product.MemberPassAddRequestProduct
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberPassAddRequest(
    var clubIds: List<Long>,
    var fromDay: String,
    var originClubId: Long,
    var passId: Long,
    var products: List<MemberPassAddRequestProduct>? = null
)
