/*
 * Pairs a Club with a mutable selection flag and makes the pair Parcelable by writing the club's
 * own parcel data followed by the flag as an int.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedClub(
    val club: Club,
    var selected: Boolean
) : BaseEntity, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        club.writeToParcel(parcel, flags)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedClub> {
        override fun createFromParcel(parcel: Parcel): SelectedClub {
            // Reads in the same order writeToParcel wrote, club first and then the int; any
            // nonzero int reads back as true.
            return SelectedClub(Club.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SelectedClub?> {
            return arrayOfNulls(size)
        }
    }
}
