/*
 * Holds a zone's club id and name, both nullable, mapped by Moshi and passed as a Parcelable.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ZoneDtoNewApi(
    val clubId: Long?,
    val zoneName: String?,
) : Parcelable
