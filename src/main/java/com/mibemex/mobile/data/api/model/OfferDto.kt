/*
 * Holds one offer's JSON fields; every property is nullable and defaults to null when absent.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferDto(
    val id: String? = null,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val active: Boolean? = null,
    val specialOffer: Boolean? = null
)
