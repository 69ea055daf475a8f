/*
 * Holds one pass's optional fields, read from JSON through Moshi and carried between Android
 * components in a Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order and layout, because a Parcel has no field names.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import org.threeten.bp.LocalDateTime

@JsonClass(generateAdapter = true)
data class AvailablePaymentMethodsPass(
    val id: Long? = null,
    val startDate: LocalDateTime? = null,
    val originClubId: Long? = null,
    val withUpgradeOption: Boolean? = null,
    val promoCode: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable number is preceded by a flag int: 0 means null and nothing follows, 1
        // means the value follows; for example, id = 5 writes 1 and then 5L.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // startDate goes through Java serialization as a whole object, and null stays null.
        dest.writeSerializable(startDate)
        if (originClubId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(originClubId)
        }
        // Uses two ints: true writes 1,1, false writes 1,0, and null writes only 0.
        if (withUpgradeOption == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (withUpgradeOption) 1 else 0)
        }
        dest.writeString(promoCode)
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side misreads every later
     * field.
     */
    companion object CREATOR : Parcelable.Creator<AvailablePaymentMethodsPass> {
        override fun createFromParcel(parcel: Parcel) = AvailablePaymentMethodsPass(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            startDate = parcel.readSerializable() as LocalDateTime?,
            originClubId = if (parcel.readInt() == 0) null else parcel.readLong(),
            withUpgradeOption = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            promoCode = parcel.readString()
        )

        override fun newArray(size: Int): Array<AvailablePaymentMethodsPass?> {
            return arrayOfNulls(size)
        }
    }
}
