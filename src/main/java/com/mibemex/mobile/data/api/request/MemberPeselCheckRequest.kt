package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

/**
 * @property pesel Identification number
 */
@JsonClass(generateAdapter = true)
data class MemberPeselCheckRequest(
        val pesel: String
)
