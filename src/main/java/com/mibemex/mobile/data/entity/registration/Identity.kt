/*
 * Holds an identity record whose strings default to empty and typeId to zero.
 */
package com.mibemex.mobile.data.entity.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Identity(
    var id: String = "",
    var typeId: Long = 0L,
    var localeType: String = ""
)
