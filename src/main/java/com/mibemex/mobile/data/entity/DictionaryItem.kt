/*
 * Id and text pair whose Moshi JSON adapter is generated from the annotation.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DictionaryItem(val id: Long, val value: String)
