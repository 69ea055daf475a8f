/*
 * Pairs an InstructorDtoNewApi with a mutable selection flag and makes the pair Parcelable. The
 * instructor writes its own parcel data first, and the flag follows as an int, 1 for true and 0
 * for false.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedInstructor(
    val instructor: InstructorDtoNewApi,
    var selected: Boolean
) : BaseEntity, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        instructor.writeToParcel(parcel, flags)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedInstructor> {
        override fun createFromParcel(parcel: Parcel): SelectedInstructor {
            // Must mirror writeToParcel's order, instructor then int; reading in a different order
            // would misalign every later value in the parcel.
            return SelectedInstructor(InstructorDtoNewApi.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SelectedInstructor?> {
            return arrayOfNulls(size)
        }
    }
}
