/*
 * Holds a payment option's name, price and discounted price, all optional, and parcels them by
 * hand. writeToParcel writes the name and then each Double behind an int flag, 0 for null and 1
 * for present. Creator.createFromParcel reads the values back in the same order, so the two
 * methods must change together.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class AvailablePaymentItemDto(
    val name: String? = null,
    val price: Double? = null,
    val disctountPrice: Double? = null,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // writeDouble cannot carry null, so the flag tells the reader whether a double follows.
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(price)
        }

        if (disctountPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(disctountPrice)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The reads must follow the write order: name, flag, price, flag, discounted price.
     */
    class Creator : Parcelable.Creator<AvailablePaymentItemDto> {
        override fun createFromParcel(parcel: Parcel): AvailablePaymentItemDto {
            return AvailablePaymentItemDto(
                name = parcel.readString(),
                price = if (parcel.readInt() == 0) null else parcel.readDouble(),
                disctountPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<AvailablePaymentItemDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailablePaymentItemDto> = Creator()
    }
}
