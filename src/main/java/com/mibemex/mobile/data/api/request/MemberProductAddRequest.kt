/*
 * Request body naming a product to add, with four optional Long ids that default to null.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberProductAddRequest(
        var productId: Long? = null,
        var trainerAppointmentId: Long? = null,
        var memberPassId: Long? = null,
        var cityId: Long? = null,
)
