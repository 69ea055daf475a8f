/*
 * Pictogram name, position and URL, each nullable with a non-null default.
 */
package com.mibemex.mobile.data.entity

data class PictogramsItem(
    val name: String? = "",
    val position: Int? = 0,
    val url: String? = ""
)
