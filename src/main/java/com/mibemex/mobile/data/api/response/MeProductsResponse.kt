/*
 * Wraps one long result from a JSON response and makes it Parcelable, so it can be passed between
 * Android components with just that long stored in the parcel.
 */
package com.mibemex.mobile.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeProductsResponse (
    val result: Long
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MeProductsResponse> {
        override fun createFromParcel(parcel: Parcel): MeProductsResponse {
            // Reads the long back from the same position where writeToParcel wrote it.
            return MeProductsResponse(parcel.readLong())
        }

        override fun newArray(size: Int): Array<MeProductsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
