/*
 * Profile photo URL, position and main flag, each nullable with a default.
 */
package com.mibemex.mobile.data.entity

data class ProfilePhotosItem(
    val main: Boolean? = false,
    val position: Int? = 0,
    val url: String? = ""
)
