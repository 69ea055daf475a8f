/*
 * Holds a club's id, name, city and start day, which Moshi can read and write as JSON and Android
 * can pass between components as a Parcelable. The parcel constructor and writeToParcel must
 * handle fields in the same order: the id presence flag and its value, then name, city and
 * startDay.
 */
package com.mibemex.mobile.data.entity.registration

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableClubForLogging(
    var id: Long?,
    var name: String?,
    var city: String?,
    var startDay: String?
) : Parcelable {
    // The id is preceded by a presence flag: 0 for null, 1 for a value.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        // A null id writes only the 0 flag, so the constructor reads no long for it.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(name)
        parcel.writeString(city)
        parcel.writeString(startDay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailableClubForLogging> {
        override fun createFromParcel(parcel: Parcel): AvailableClubForLogging {
            return AvailableClubForLogging(parcel)
        }

        override fun newArray(size: Int): Array<AvailableClubForLogging?> {
            return arrayOfNulls(size)
        }
    }
}
