package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonClass

/**
 * Запрос на изменение email.
 */
@JsonClass(generateAdapter = true)
data class UpdateEmailRequest(
    val version: Int,
    val email: String,
)
