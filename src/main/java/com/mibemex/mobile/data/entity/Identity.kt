/*
 * Identity record read and written as JSON; each field is nullable, with declared defaults used
 * when absent.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Identity(
        val typeId: Int? = 0,
        val id: String? = "",
        val localeType: String? = ""
)
