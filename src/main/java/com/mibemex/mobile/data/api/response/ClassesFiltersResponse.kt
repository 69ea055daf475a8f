/*
 * Carries the category and instructor lists used for class filters, read from JSON through Moshi
 * and passed between Android components as a Parcelable. writeToParcel writes each list as an int
 * count followed by its items. The private Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi
import com.mibemex.mobile.data.entity.BaseEntity
import com.squareup.moshi.JsonClass
import com.mibemex.mobile.utils.parcelableCreator

@JsonClass(generateAdapter = true)
data class ClassesFiltersResponse(
    val categories: List<CategoryDtoNewApi>,
    val instructors: List<InstructorDtoNewApi>,
) : BaseEntity, Parcelable {
    /**
     * Reads categories first and then instructors, each as an int count and that many records; for
     * example, 2 categories and no instructors come back from int 2, two category records, then
     * int 0.
     */
    private constructor(parcel: Parcel) : this(
        mutableListOf<CategoryDtoNewApi>().apply {
            repeat(parcel.readInt()) {
                add(parcelableCreator<CategoryDtoNewApi>().createFromParcel(parcel))
            }
        },
        mutableListOf<InstructorDtoNewApi>().apply {
            val count = parcel.readInt()
            repeat(count) {
                add(InstructorDtoNewApi.CREATOR.createFromParcel(parcel))
            }
        }
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(categories.size)
        categories.forEach { it.writeToParcel(this, flags) }
        writeInt(instructors.size)
        instructors.forEach { it.writeToParcel(this, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ClassesFiltersResponse> {
        override fun createFromParcel(parcel: Parcel): ClassesFiltersResponse {
            return ClassesFiltersResponse(parcel)
        }

        override fun newArray(size: Int): Array<ClassesFiltersResponse?> {
            return arrayOfNulls(size)
        }
    }
}
