/*
 * Pairs a category with a mutable selected flag; Parcelize lets it be passed in Android bundles
 * and intents.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcelable
import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class SelectedCategory(
    val category: CategoryDtoNewApi,
    var selected: Boolean
) : BaseEntity, Parcelable
