/*
 * Banner image URL and redirect URL, both null unless given.
 */
package com.mibemex.mobile.data.entity

data class PromoBanner(
    val url: String? = null,
    val redirectUrl: String? = null
)
