/*
 * Id and name of a city; Moshi's generated adapter requires both keys.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class City(
    val id: Long,
    val name: String,
)
