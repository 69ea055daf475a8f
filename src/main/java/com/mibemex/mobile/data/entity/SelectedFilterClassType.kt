/*
 * Holds a CommonCourseStatus subclass as a class token, plus whether that filter is selected.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedFilterClassType<T : CommonCourseStatus>(
    val enrollStatus: Class<T>,
    val selected: Boolean
) : BaseEntity
