/*
 * Holds two optional strings, url and redirectUrl, each defaulting to null.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoBannerDto(
    val url: String? = null,
    val redirectUrl: String? = null
)
