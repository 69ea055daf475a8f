/*
 * Describes a trainer with its courses and club, readable from JSON through Moshi and passable
 * between Android components as a Parcelable.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcelable
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.base.Entity
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Trainer(
    override val id: Long,
    val name: String? = null,
    val surname: String? = null,
    val photo: String? = null,
    val courses: List<Course>? = null,
    val club: Club? = null,
) : Entity<Long>, Parcelable {
    /**
     * Every course field is nullable and defaults to null, so a JSON object lacking a key still
     * decodes.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Course(
        val id: Long? = null,
        val description: String? = null,
        val active: Boolean? = null,
    ): Parcelable
}
