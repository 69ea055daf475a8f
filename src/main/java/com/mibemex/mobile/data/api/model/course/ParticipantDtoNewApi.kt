/*
 * Holds participant counts for a class on a date, read from JSON by the generated Moshi adapter
 * and passed between Android components as a Parcel. Each of the three Int properties is written
 * as a presence flag followed by its value, with the date string between the first and second.
 * createFromParcel must read them in exactly that order.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * classId is the only parameter without a default; the JSON adapter tracks the other three in its
 * mask.
 */
@JsonClass(generateAdapter = true)
data class ParticipantDtoNewApi(
    val classId: Int?,
    val date: String? = null,
    val participantsOk: Int? = null,
    val participantsSubstituted: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag followed by the value
        with(parcel) {
            if (classId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(classId)
            }
            // Strings carry their own null encoding in Parcel, so no flag is written before date.
            writeString(date)
            if (participantsOk == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(participantsOk)
            }
            if (participantsSubstituted == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(participantsSubstituted)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ParticipantDtoNewApi> {
        override fun createFromParcel(parcel: Parcel): ParticipantDtoNewApi {
            return with(parcel) {
                // For example, classId null, date "x", participantsOk 5 and
                // participantsSubstituted null write 0, "x", 1, 5, 0, and these five reads consume
                // the same entries.
                ParticipantDtoNewApi(
                    classId = if (readInt() == 0) null else readInt(),
                    date = readString(),
                    participantsOk = if (readInt() == 0) null else readInt(),
                    participantsSubstituted = if (readInt() != 0) readInt() else null
                )
            }
        }

        override fun newArray(size: Int): Array<ParticipantDtoNewApi?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipantDtoNewApi> = Creator()
    }
}
