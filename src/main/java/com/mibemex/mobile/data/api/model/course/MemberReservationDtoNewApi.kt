/*
 * Carries one member's reservation, read from JSON by the generated Moshi adapter, and lets it
 * pass between Android components as a Parcel. writeToParcel and Creator.createFromParcel must
 * stay in step: the two strings sit between two flag-prefixed numbers, and reading must follow the
 * exact order of writing.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Only the last two parameters have defaults, which is why the JSON adapter tracks just those two
 * in its bit mask.
 */
@JsonClass(generateAdapter = true)
data class MemberReservationDtoNewApi(
    val reservationId: Long?,
    val reservationStatus: String?,
    val reservationDate: String? = null,
    val substituteListPosition: Int? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag followed by the value
        if (reservationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(reservationId)
        }
        parcel.writeString(reservationStatus)
        parcel.writeString(reservationDate)
        if (substituteListPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(substituteListPosition)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MemberReservationDtoNewApi> {
        /**
         * Reads back in write order. For example, a null reservationId wrote only the flag 0, so
         * the first readInt returns 0, readLong is skipped and the next read lands on the status
         * string.
         */
        override fun createFromParcel(parcel: Parcel): MemberReservationDtoNewApi =
            MemberReservationDtoNewApi(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )

        override fun newArray(size: Int): Array<MemberReservationDtoNewApi?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberReservationDtoNewApi> = Creator()
    }

    enum class Status {
        RESERVED, SUBSTITUTED, PRESENCE, RESIGNED, ABSENCE, BLOCKED, OUTDATED_SUBSTITUTE, CANCELED_BY_BACK_OFFICE
    }
}
