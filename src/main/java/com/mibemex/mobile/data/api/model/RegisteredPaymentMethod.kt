/*
 * Holds one registered payment method as read from JSON by Moshi and passes it between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order, with a presence flag before each nullable number or boolean.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisteredPaymentMethod(
    val id: Long? = null,
    val paymentMethod: String? = null,
    val details: String? = null,
    val isItemToRegisterCard: Boolean = false,
    val available: Boolean? = null,
    val imageUrl: String? = null,
    val mobileImageUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Long is written as an int 0 for null, or an int 1 followed by the value, so
        // the reader knows whether a long follows.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(paymentMethod)
        parcel.writeString(details)
        parcel.writeInt(if (isItemToRegisterCard) 1 else 0)
        // The nullable Boolean uses the same flag scheme: null is a single 0, true is 1 then 1,
        // and false is 1 then 0.
        if (available == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (available) 1 else 0)
        }
        parcel.writeString(imageUrl)
        parcel.writeString(mobileImageUrl)
    }

    companion object CREATOR : Parcelable.Creator<RegisteredPaymentMethod> {
        /**
         * Arguments are evaluated left to right, so each read consumes the parcel in the exact
         * sequence writeToParcel produced. Reordering either side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): RegisteredPaymentMethod {
            return RegisteredPaymentMethod(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RegisteredPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
