/*
 * Groups selected categories and instructors; both lists are var, so either one can be swapped for
 * a new list in place.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SelectedClassesFilters(
    var categories: List<SelectedCategory>,
    var instructors: List<SelectedInstructor>
) : BaseEntity, Parcelable
