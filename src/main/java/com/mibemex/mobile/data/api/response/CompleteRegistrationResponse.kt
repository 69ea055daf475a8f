/*
 * Holds the tokens and optional club list returned when registration completes, parsed by Moshi
 * and sent through a Parcel. The nullable Long and list fields are written behind an int flag, 0
 * for null and 1 for present. The private constructor reads the same flags in the same field
 * order.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.BaseEntity
import com.mibemex.mobile.data.entity.registration.AvailableClubForLogging
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteRegistrationResponse (
    var accessToken: String,
    var tokenType: String? = null,
    var refreshToken: String,
    var expiresIn: Long? = null,
    var availableClubsForLogging: List<AvailableClubForLogging>? = null
) : BaseEntity, Parcelable {
    /**
     * Both token strings are read with !!, so the parcel must hold non-null strings in those
     * slots, which writeToParcel always supplies from the non-null fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null
        else mutableListOf<AvailableClubForLogging>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(AvailableClubForLogging.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(tokenType)
        parcel.writeString(refreshToken)
        // The var properties cannot be smart-cast, hence the !! after each null check; for
        // example, expiresIn 3600 with no clubs writes 1, 3600, then 0.
        if (expiresIn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiresIn!!)
        }
        if (availableClubsForLogging == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(availableClubsForLogging!!.size)
            availableClubsForLogging!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<CompleteRegistrationResponse> {
        override fun createFromParcel(parcel: Parcel): CompleteRegistrationResponse {
            return CompleteRegistrationResponse(parcel)
        }

        override fun newArray(size: Int): Array<CompleteRegistrationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
