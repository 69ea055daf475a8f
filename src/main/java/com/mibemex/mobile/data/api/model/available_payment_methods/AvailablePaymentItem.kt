/*
 * Holds one named, priced entry with an optional discounted price. It flattens to a Parcel as
 * name, price, a presence flag, then the discounted price, and the Parcel constructor reads it
 * back in that same order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailablePaymentItem(
    val name: String,
    val price: Double,
    val disctountPrice: Double? = null
) : Parcelable {
    /**
     * The property behind name is never null when written, so the !! fails only if the parcel was
     * written in another layout.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(price)
        // Presence flag for the nullable discount price (0 = null, 1 = present).
        if (disctountPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(disctountPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailablePaymentItem> {
        override fun createFromParcel(parcel: Parcel): AvailablePaymentItem {
            return AvailablePaymentItem(parcel)
        }

        override fun newArray(size: Int): Array<AvailablePaymentItem?> {
            return arrayOfNulls(size)
        }
    }

}
