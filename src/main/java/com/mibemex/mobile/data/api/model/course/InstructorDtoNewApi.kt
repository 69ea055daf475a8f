/*
 * Holds an instructor's optional id and name, and can travel in a Parcel, through Java
 * serialization, or as JSON through Moshi.
 */
package com.mibemex.mobile.data.api.model.course

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class InstructorDtoNewApi(
    val id: Long?,
    val name: String?,
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // A 0 or 1 flag precedes the id because a Parcel has no null long; createFromParcel reads
        // fields in this same order, so the two must change together.
        dest.writeInt(if (id == null) 0 else 1)
        id?.let(dest::writeLong)
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<InstructorDtoNewApi> {
        override fun createFromParcel(parcel: Parcel): InstructorDtoNewApi {
            return InstructorDtoNewApi(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                name = parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<InstructorDtoNewApi>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructorDtoNewApi> = Creator()
    }
}
