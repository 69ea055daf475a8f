/*
 * Holds a club's id, address, optional coordinates and UI selection and highlight flags, and can
 * be both parceled and Java-serialized. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order. Booleans travel as 0/1 ints, and each nullable double is preceded by a
 * 0/1 presence int. isHighlighted is JVM-transient, so Java serialization drops it even though
 * parceling keeps it.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class Club(
    val id: Long,
    val name: String?,
    val city: String?,
    val street: String?,
    val postalCode: String?,
    val startDay: String? = null,
    var isSelected: Boolean = false,
    val latitude: Double?,
    val longitude: Double?,
    @Transient var isHighlighted: Boolean = false
): BaseEntity, Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Club> = Creator()
    }

    class Creator : Parcelable.Creator<Club> {
        override fun createFromParcel(parcel: Parcel): Club {
            // Reads follow writeToParcel's order. For example, a presence int of 0 makes latitude
            // null, and no double is read for it.
            return Club(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Club?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(city)
        parcel.writeString(street)
        parcel.writeString(postalCode)
        parcel.writeString(startDay)
        parcel.writeInt(if (isSelected) 1 else 0)
        // A latitude of 52.2 is written as 1 followed by 52.2, while a null latitude is written as
        // a single 0.
        if (latitude == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        // Parceled even though it is transient, so it survives a parcel round trip but comes back
        // false after Java deserialization.
        parcel.writeInt(if (isHighlighted) 1 else 0)
    }
}
