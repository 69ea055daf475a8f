/*
 * Holds a category's required name plus optional id, description, image URLs and color. Moshi
 * parses it from JSON, and it can be written to a Parcel or serialized.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CategoryDtoNewApi(
    val id: Long? = null,
    val name: String,
    val description: String? = null,
    val iconUrl: String? = null,
    val backgroundUrl: String? = null,
    val color: String? = null,
) : Parcelable, Serializable
